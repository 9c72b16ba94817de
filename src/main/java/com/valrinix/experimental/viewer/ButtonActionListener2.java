/*
 * Forwards every action event to the owning layer selection panel's applySamples, whatever its
 * command or source.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {

   final LayerSelectionPanel owner;

   ButtonActionListener2(LayerSelectionPanel owner0) {
      owner = owner0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      owner.applySamples();
   }
}
