/*
 * Runnable that first saves the LicenseDialog2's state if it is dirty, then packs and shows its
 * dialog.
 */
package com.valrinix.license;

class LaunchTask implements Runnable {
    final LicenseDialog2 parent;

    LaunchTask(LicenseDialog2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LicenseDialog2.saveIfDirtyOf(parent);
        LicenseDialog2.getDialogOf(parent).pack();
        LicenseDialog2.getDialogOf(parent).setVisible(true);
    }
}
