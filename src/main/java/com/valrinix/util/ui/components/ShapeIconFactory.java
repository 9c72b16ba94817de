/*
 * Renders a Shape into a square ImageIcon sized to the smaller side of the given bounds, and
 * exposes this as a two-argument function through f. For example, 20 by 16 bounds give a 16-pixel
 * icon with the shape drawn at size 12, offset by one pixel.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.GraphicsUtils;

import fj.F2;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

final class ShapeIconFactory implements F2 {
   public ImageIcon createIcon(Shape shape, Rectangle bounds) {
      // No bounds yields no icon. A zero width or height makes the BufferedImage constructor
      // throw.
      if(bounds == null) {
         return null;
      } else {
         int size = Math.min(bounds.width, bounds.height);
         // Type 2 is BufferedImage.TYPE_INT_ARGB, so pixels start fully transparent and a null
         // shape gives a blank icon.
         BufferedImage image = new BufferedImage(size, size, 2);
         Graphics2D graphics = image.createGraphics();
         if(shape == null) {
            return new ImageIcon(image);
         } else {
            try {
               GraphicsUtils.applyRenderingHints(graphics);
               // The one-pixel shift, together with a size 4 smaller than the image, keeps the
               // shape inside a margin of the icon.
               graphics.translate(1, 1);
               ShapeSwatches.paintShape(graphics, shape, size - 2 - 2, ShapeSwatches.getDarkColor(), ShapeSwatches.getLightColor());
               ImageIcon icon = new ImageIcon(image);
               return icon;
            } finally {
               graphics.dispose();
            }

         }
      }
   }

   @Override
   public Object f(Object shape, Object bounds) {
      return this.createIcon((Shape)shape, (Rectangle)bounds);
   }
}
