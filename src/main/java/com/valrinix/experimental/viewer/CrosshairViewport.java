/*
 * Swing viewport that paints its view as usual and then, when the owner's model has the crosshair
 * enabled, draws a vertical and a horizontal highlight line through the model's view offset.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JViewport;

class CrosshairViewport extends JViewport
{

   final ScrollGridView owner;

   CrosshairViewport(ScrollGridView scrollgridview)
   {
      super();
      owner = scrollgridview;
   }

   @Override
   public void paint(Graphics g)
   {
      super.paint(g);
      Graphics2D g2 = (Graphics2D)g;
      if ((Boolean)ScrollGridView.modelOf(owner).crosshairEnabled.getValue())
      {
         g2.setColor(ScrollGridView.getHighlightColor());
         g2.setStroke(ScrollGridView.getHighlightStroke());
         Point point = ScrollGridView.modelOf(owner).getViewOffset();
         // The offset is in view coordinates, so subtracting the view position converts it to
         // viewport pixels: an offset x of 500 with the view scrolled to x 420 draws the line at x
         // 80.
         int x = point.x - ScrollGridView.viewportOf(owner).getViewPosition().x;
         g2.drawLine(x, 0, x, getHeight());
         int y = point.y - ScrollGridView.viewportOf(owner).getViewPosition().y;
         g2.drawLine(0, y, getWidth(), y);
      }
   }
}
