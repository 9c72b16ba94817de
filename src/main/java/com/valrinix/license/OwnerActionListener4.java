/*
 * Handles a button press by asking the owning license-info panel's controller to verify the
 * license; the event itself is ignored.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener4 implements ActionListener {
   final LicenseInfoPanel owner;

   OwnerActionListener4(LicenseInfoPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      owner.context.getController().verify();
   }
}
