package com.valrinix.license;

import javax.swing.JDialog;

/**
 * Shows the status view of a {@link LicenseDialog} while a module's licence is
 * being checked.
 */
class HeaderField implements Runnable {
    final LicenseDialog owner;

    HeaderField(LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessageDialog view = LicenseDialog.getStatusView(owner);
        JDialog progress = LicenseDialog.getProgressDialog(owner);
        progress.setVisible(false);
        view.setLocationRelativeTo(view.getParent());
        view.setVisible(true);
        view.repaintMessage();
    }
}
