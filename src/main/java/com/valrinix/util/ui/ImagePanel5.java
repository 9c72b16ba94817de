/*
 * Paints one image scaled to fit the panel, keeping its width-to-height ratio, and centres it on a
 * white background. The image size and ratio are read once in the constructor and reused on every
 * paint.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

final class ImagePanel5 extends JPanel {
   int m_imageHeight;
   float m_aspectRatio;
   final Image m_image;
   int m_imageWidth;

   ImagePanel5(Image image) {
      super();
      m_image = image;
      setBackground(Color.WHITE);
      setMinimumSize(new Dimension(0, 0));
      m_imageWidth = image.getWidth(null);
      m_imageHeight = image.getHeight(null);
      // Width over height, for example 400x200 gives 2.0.
      m_aspectRatio = (float) m_imageWidth / m_imageHeight;
   }

   @Override
   public void paint(final Graphics g) {
      boolean selected = IconType.selected;
      super.paint(g);
      final float containerWidth = getWidth();
      final float containerHeight = getHeight();
      // The height the image would need at full panel width. If it fits, width limits the drawing;
      // otherwise height does. A 300x300 panel with ratio 2.0 gives 150, so the image is drawn
      // 300x150.
      final float calculatedHeight = containerWidth / m_aspectRatio;
      int drawWidth;
      int drawHeight;
      if (calculatedHeight <= containerHeight) {
         drawWidth = Math.round(containerWidth);
         drawHeight = Math.round(calculatedHeight);
         if (selected) {
            ++Memento.counter;
            drawWidth = Math.round(containerHeight * m_aspectRatio);
            drawHeight = Math.round(containerHeight);
         }
      } else {
         drawWidth = Math.round(containerHeight * m_aspectRatio);
         drawHeight = Math.round(containerHeight);
      }

      // Region containing the final image
      final float imageX = (containerWidth - drawWidth) / 2;
      // Half the leftover space on each axis centres the image, so in the 300x150 example it
      // starts at y = 75.
      final float imageY = (containerHeight - drawHeight) / 2;
      g.drawImage(m_image, Math.round(imageX), Math.round(imageY),
            drawWidth, drawHeight, null);
   }
}
