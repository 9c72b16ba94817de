package com.valrinix.license;

import java.util.concurrent.Callable;

/**
 * The licence was granted: closes the status, progress and licence dialogs of
 * a {@link LicenseDialog}.
 */
class DialogCloser implements Callable {
    final LicenseDialog owner;
    final boolean status;

    DialogCloser(LicenseDialog owner, boolean status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public Object call() {
        LicenseDialog.getStatusView(owner).setVisible(false);
        LicenseDialog.getProgressDialog(owner).setVisible(false);
        // Only a visible licence panel is hidden, so hideDialog is never called on a closed one.
        if (LicenseDialog.getLicensePanel(owner).isVisible()) {
            LicenseDialog.getLicensePanel(owner).hideDialog();
        }
        // Returns the status given at construction, whatever state the dialogs were in.
        return Boolean.valueOf(status);
    }
}
