/*
 * Draws a color swatch: the checkerboard first, then the chooser panel's current color over the
 * whole component, so any transparency in that color lets the checks show through.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

class ColoredPanel extends CheckerboardPanel {
   final ColorChooserPanel dialog;

   ColoredPanel(ColorChooserPanel dialog) {
      super();
      this.dialog = dialog;
      // A fully transparent one-pixel line border reserves an inset without drawing anything
      // visible.
      this.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255, 0)));
   }

   @Override
   protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      Graphics2D graphics2d = (Graphics2D)graphics.create();

      try {
         graphics2d.setColor(ColorChooserPanel.getColor(this.dialog));
         graphics2d.fillRect(0, 0, this.getWidth(), this.getHeight());
      } finally {
         graphics2d.dispose();
      }

   }
}
