/*
 * Calls fireEndEvents on the stored viewer model for each action event, regardless of its command.
 * The owning import panel is held but is not consulted.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.experimental.viewer.model.ViewerModel2;

/**
 * Listener that fires the end events of the model.
 */
class ModelActionListener implements ActionListener {

   final ViewerModel2 model;
   final HorizonImportPanel owner;

   ModelActionListener(HorizonImportPanel owner0, ViewerModel2 model0) {
      owner = owner0;
      model = model0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      model.fireEndEvents();
   }
}
