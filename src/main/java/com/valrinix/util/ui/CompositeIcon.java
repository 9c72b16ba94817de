/*
 * Layers one icon over another at the same origin, painting the background first so the foreground
 * covers it. It reports the larger width and the larger height of the two as its own size.
 */
package com.valrinix.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class CompositeIcon implements Icon {
   private Icon foreground, background;

   public CompositeIcon(Icon foreground, Icon background) {
      this.foreground = foreground;
      this.background = background;
   }

   public int getIconHeight() {
      return Math.max(foreground.getIconHeight(), background.getIconHeight());
   }

   public int getIconWidth() {
      return Math.max(foreground.getIconWidth(), background.getIconWidth());
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      background.paintIcon(c, g, x, y);
      foreground.paintIcon(c, g, x, y);
   }
}
