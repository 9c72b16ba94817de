package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An internal class to listen for Apply button.
 */
class ApplyActionListener implements ActionListener {

   /** The dialog. */
   final ShowDialogListener panel;
   
   /** Panel to notify. */
   final ConfigPanel listener;

   /**
    * Constructor.
    * @param panel the dialog
    * @param listener the panel to notify.
    */
   ApplyActionListener(ShowDialogListener panel, ConfigPanel listener) {
      this.panel = panel;
      this.listener = listener;
   }

   /**
    * {@inheritDoc}.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      
      // hand the dialog's owner to the panel
      this.listener.applyState(this.panel.owner);
   }
}
