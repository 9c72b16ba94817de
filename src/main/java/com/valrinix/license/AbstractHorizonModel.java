package com.valrinix.license;

/**
 * The licence check was cancelled: closes the status and progress dialogs of a
 * {@link LicenseDialog} and gives its owner frame back.
 */
class AbstractHorizonModel implements Runnable {
    final LicenseDialog owner;

    AbstractHorizonModel(LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LicenseDialog.getStatusView(owner).setVisible(false);
        LicenseDialog.getProgressDialog(owner).setVisible(false);
        LicenseDialog.getLicensePanel(owner).hideDialog();
    }
}
