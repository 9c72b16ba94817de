/*
 * Moves a CrosshairOverlay's crosshair to the data-axis value under the mouse pointer, in the
 * overlay's unit; drag events are ignored.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import org.jscience.physics.quantities.Quantity;

final class CursorQuantityListener
      implements MouseMotionListener
    {
      final CrosshairOverlay owner;

      CursorQuantityListener(CrosshairOverlay owner) {
        this.owner = owner;
      }

      public void mouseDragged(MouseEvent e)
      {
      }

      public void mouseMoved(MouseEvent e) {
        ChartDisplayPanel panel1 = CrosshairOverlay.getPlotPanel(this.owner);
        Point2D p = panel1.toDataPoint(e.getPoint(), true);
        // A null point means the panel could not map the pointer to data, and the crosshair then
        // stays where it was.
        if (p != null){
		  owner.setCrosshair(Quantity.valueOf(p.getX(), CrosshairOverlay.getUnit(this.owner)));
		}
      }
    }
