/*
 * Confirm action for the color chooser dialog. It sets the panel's cancelled flag to true before
 * hiding and disposing the dialog, so code reading the flag after the dialog closes sees that
 * value.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConfirmListener implements ActionListener {
   final ColorChooserPanel dialog;

   DialogConfirmListener(ColorChooserPanel dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ColorChooserPanel.setCancelled(this.dialog, true);
      ColorChooserPanel.getDialog(this.dialog).setVisible(false);
      ColorChooserPanel.getDialog(this.dialog).dispose();
   }
}
