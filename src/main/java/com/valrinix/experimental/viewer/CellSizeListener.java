/*
 * Resizes the two cell groups of a ViewerPanel when its settings change. The listener reads the
 * first and second width values and the collapsed flag from the owner's settings, sets the cells'
 * preferred sizes to those widths with zero height, and then validates and repaints the scroll
 * pane.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.viz.AxesPanel;

class CellSizeListener implements ChangeListener {
   final ViewerPanel owner;

   CellSizeListener(ViewerPanel owner) {
      this.owner = owner;
   }

   /** Applies the configured cell widths, or zero when collapsed, and relayouts the scroll pane. */
   @Override
   public void stateChanged(ChangeEvent event) {
      int debugFlag = CurveSet.debugFlag;
      int primaryWidth = (Integer) ViewerPanel.getSettings(owner).firstWidth.getValue();
      int secondaryWidth = (Integer) ViewerPanel.getSettings(owner).secondWidth.getValue();
      if ((Boolean) ViewerPanel.getSettings(owner).collapsed.getValue()) {
         secondaryWidth = primaryWidth = 0;
      }
      Iterator iter = owner.primaryCells.iterator();
      JComponent cell;
      while (iter.hasNext()) {
         // The casts require the elements of both cell lists to be AxesPanel instances; any other
         // type throws ClassCastException here.
         cell = (AxesPanel) iter.next();
         cell.setPreferredSize(new Dimension(primaryWidth, 0));
         // invalidate marks the cell as needing layout, so the single validate on the scroll pane
         // afterwards lays out all resized cells in one pass.
         cell.invalidate();
         if (debugFlag != 0) {
            break;
         }
      }
      iter = owner.secondaryCells.iterator();
      while (iter.hasNext()) {
         cell = (AxesPanel) iter.next();
         cell.setPreferredSize(new Dimension(secondaryWidth, 0));
         cell.invalidate();
         if (debugFlag != 0) {
            break;
         }
      }
      ViewerPanel.getScrollPane(owner).validate();
      ViewerPanel.getScrollPane(owner).repaint();
   }
}
