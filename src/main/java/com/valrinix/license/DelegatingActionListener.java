/*
 * Sends every button action from a registration dialog back to that dialog by calling
 * RegistrationDialog.openSubDialog with the owner.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    /**
     * This is the dialog passed to the static openSubDialog. It is fixed at construction.
     */
    final RegistrationDialog owner;

    DelegatingActionListener(RegistrationDialog owner) {
        this.owner = owner;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        RegistrationDialog.openSubDialog(this.owner);
    }
}
