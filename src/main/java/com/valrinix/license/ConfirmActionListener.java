/*
 * Action listener that passes its OfflineLicensePanel to OfflineLicensePanel.closeDialogFor on
 * every action event, and ignores the event itself.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
   final OfflineLicensePanel owner;

   ConfirmActionListener(OfflineLicensePanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      OfflineLicensePanel.closeDialogFor(this.owner);
   }
}
