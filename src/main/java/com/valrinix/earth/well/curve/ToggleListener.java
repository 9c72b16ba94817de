package com.valrinix.earth.well.curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to toggle the selected state of checkboxes on a CurveSelectionPanel
 */
class ToggleListener implements ActionListener {
   
   final CurveSelectionPanel panel;

   ToggleListener(CurveSelectionPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      panel.toggleAll();
   }
}
