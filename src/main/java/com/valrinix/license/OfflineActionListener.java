package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the panel that requests and installs a licence offline.
 */
class OfflineActionListener implements ActionListener {
    final LicenceButtonsPanel owner;

    OfflineActionListener(LicenceButtonsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Goes through the controller, so the offline panel is also recorded as the last one
        // shown.
        owner.context.getController().showOffline();
    }
}
