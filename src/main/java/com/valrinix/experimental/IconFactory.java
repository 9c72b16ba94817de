/*
 * Paints an icon for a Style into an ARGB image sized from a rectangle, and also serves as a
 * two-argument function doing the same. A non-bordered factory insets the fill by 4 pixels on each
 * side; a bordered one fills the full area. With no style, a bordered factory fills with a
 * UIManager color and a non-bordered one returns a transparent image.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.Style;

import fj.F2;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

final class IconFactory implements F2 {
  final boolean bordered;
  final int inset;
  private static String colorKey = decodeString(toXorChars(""));

  IconFactory(boolean bordered) {
    this.bordered = bordered;
    inset = bordered ? 0 : 4;
  }

  public ImageIcon createIcon(Style style, Rectangle bounds) {
    int abortFlag = WellTablePanel.abortFlag;
    if (bounds == null) {
      return null;
    }
    int width = bounds.width;
    int height = bounds.height;
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    if (style == null && !bordered) {
      return new ImageIcon(image);
    }
    try {
      Rectangle r = bounds;
      // r aliases bounds, so the caller's rectangle is shrunk here; a 20x16 rectangle with inset 4
      // gives a 12x8 fill drawn from offset (4,4).
      r.width = width - 2 * inset;
      r.height = height - 2 * inset;
      if (r.width <= 0 || r.height <= 0) {
        r = bounds;
        if (abortFlag != 0) {
          g.translate(inset, inset);
        }
      } else {
        g.translate(inset, inset);
      }
      if (style != null) {
        g.setPaint(style.getPaint());
        if (abortFlag != 0) {
          // setColor replaces the style's paint, so while abortFlag is nonzero the UIManager color
          // wins.
          g.setColor(UIManager.getColor(colorKey));
        }
      } else {
        g.setColor(UIManager.getColor(colorKey));
      }
      g.fillRect(0, 0, r.width, r.height);
      return new ImageIcon(image);
    } finally {
      g.dispose();
    }
  }

    @Override
    public Object f(Object a1, Object a2) {
      // Arguments of other types fail the casts with ClassCastException.
      return createIcon((Style) a1, (Rectangle) a2);
    }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5b;
    }
    return chars;
  }

  // Reverses the per-position XOR applied to the stored string.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 71;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 91;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
