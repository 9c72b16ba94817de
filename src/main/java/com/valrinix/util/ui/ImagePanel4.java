/*
 * Paints a fixed image centred on a white panel that layouts may shrink down to zero size.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

@SuppressWarnings("serial")
final class ImagePanel4 extends JPanel
    {
        final Image image;

        ImagePanel4(final Image image_)
        {
            super();
            image = image_;
            setBackground(Color.WHITE);
            this.setMinimumSize(new Dimension(0, 0));
        }

        public void paint(final Graphics g)
        {
            final int panelWidth = getWidth();
            final int panelHeight = getHeight();
            final int imgWidth = image.getWidth(null);
            final int imgHeight = image.getHeight(null);
            super.paint(g);
            // Halving the spare space centres the image. If the panel is smaller than the image
            // the offset goes negative, so a 100-wide image in an 80-wide panel starts at -10 and
            // is cut evenly on both sides.
            g.drawImage(image, ((panelWidth - imgWidth) / 2),
                    ((panelHeight - imgHeight) / 2), imgWidth, imgHeight, null);
        }
    }
