/*
 * Renders a colour as a swatch ImageIcon of the given bounds, serving as an F2 from colour and
 * rectangle to icon. Unbordered swatches leave a 4-pixel margin, and translucent colours are
 * painted over a checkerboard. A null colour is filled with a UIManager colour when bordered, and
 * gives a blank transparent image otherwise.
 */
package com.valrinix.util.ui.components;

import fj.F2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

final class SwatchIconFactory implements F2<Color, Rectangle, ImageIcon> {


  final int inset;

  final boolean bordered;

  SwatchIconFactory(final boolean bordered) {
    this.bordered = bordered;
    // Bordered swatches fill the whole bounds. Unbordered ones keep 4 pixels clear on each side.
    this.inset = bordered ? 0 : 4;
  }


  public ImageIcon createIcon(final Color color, final Rectangle bounds) {
    final boolean b = DataTableEntry.shortCircuit;

    if (bounds == null) {
      // Without bounds there is no size to draw, so no icon is made.
      return null;
    }

    final int width = bounds.width;
    final int height = bounds.height;
    final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

     final Graphics2D g = (Graphics2D)image.createGraphics();

    if (color == null && !bordered) {
      // A new TYPE_INT_ARGB image is fully transparent, so this icon is blank.
      return new ImageIcon(image);
    }

    try {
      Rectangle r = new Rectangle(bounds);

      r.width = width - 2 * inset;
      r.height = height - 2 * inset;
      // 20x20 unbordered bounds give a 12x12 area at offset (4,4). If the margin leaves no area,
      // the full bounds are used instead.
      if (r.width > 0 && r.height > 0) {
        g.translate(inset, inset);
      } else {
        // Reset
        r = bounds;
        if (b) {
          g.translate(inset, inset);
        }
      }

      if (color != null) {

        // Checkerboard behind translucent colours
        if (color.getAlpha() < 255) {
          // The checker paint shows through in proportion to the colour's transparency.
          g.setPaint(CheckerboardPanel.finePaint);
          g.fill(r);
        }
        g.setColor(color);

        if (b) {
          g.setColor(UIManager.getColor(uiKey));
        }
      } else {
        g.setColor(UIManager.getColor(uiKey));
      }

      // Fills from the translated origin, so the inset set above becomes the margin.
      g.fillRect(0, 0, r.width, r.height);

      return new ImageIcon(image);
    }
    finally {
      // Disposing in finally frees the graphics on every path through the try, returns included.
      g.dispose();
    }
  }

  
  @Override
  public ImageIcon f(final Color a, final Rectangle b) {
    return createIcon(a, b);  
  }


  private static String uiKey = decodeText(toXorChars(""));


  private static  char[] toXorChars(String string) {
    final char[] chars = string.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ 'u');
    }
    return chars;
  }

  private static String decodeText(char[] chars) {
    int length = chars.length;
    
    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'*' : ((i % 5) == 1) ? (char)'D' : ((i % 5) == 2) ? (char)'\u0011' : ((i % 5) == 3) ? (char)'7' : (char)'u'));
    }

    return new String(chars).intern();
  }
}
