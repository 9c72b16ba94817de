/*
 * Button handler that asks the controller held by the LicenceInfoPanel's context to run verify
 * when the button is pressed.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectButtonListener implements ActionListener {
    final LicenceInfoPanel owner;

    ConnectButtonListener(LicenceInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.context.getController().verify();
    }
}
