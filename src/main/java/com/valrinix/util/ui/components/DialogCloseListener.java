/*
 * Closes the color chooser's dialog on an action by hiding it and then disposing it, which
 * releases its native resources; the panel's cancelled flag is left untouched.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
   final ColorChooserPanel dialog;

   DialogCloseListener(ColorChooserPanel dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ColorChooserPanel.getDialog(this.dialog).setVisible(false);
      ColorChooserPanel.getDialog(this.dialog).dispose();
   }
}
