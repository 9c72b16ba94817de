/*
 * Forwards every action event to CurvePlot.callSaveSettings for the owning plot, ignoring the
 * event's contents.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {

   final CurvePlot owner;

   AddActionListener(CurvePlot owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      CurvePlot.callSaveSettings(owner);
   }

}
