/*
 * When run, creates a RegistrationDialog with a null parent, bound to the given LicenseManager2,
 * and makes it visible.
 */
package com.valrinix.license;

class OpenDialogTask implements Runnable {

    final LicenseManager2 owner;

    OpenDialogTask(final LicenseManager2 manager) {
        owner = manager;
    }

    @Override
    public void run() {
        final RegistrationDialog dialog2 = new RegistrationDialog(null, owner);
        dialog2.setVisible(true);
    }
}
