package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the panel where a licence key is entered.
 */
class KeyEntryActionListener implements ActionListener {
    final LicenceButtonsPanel owner;

    KeyEntryActionListener(LicenceButtonsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The controller is taken from the owner's context on every click.
        owner.context.getController().showKeyEntry();
    }
}
