/*
 * Passes every menu activation, ignoring the event, to LicenseMenus.sendReport2 with the license
 * manager supplied at construction.
 */
package com.valrinix.util.ui;

import com.valrinix.license.LicenseManager2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseMenuListener implements ActionListener {

    final LicenseManager2 licenseManager;

    LicenseMenuListener(final LicenseManager2 licenseManager2) {
        licenseManager = licenseManager2;
    }

    @Override
    public void actionPerformed(@SuppressWarnings("unused") final ActionEvent actionEvent) {
        LicenseMenus.sendReport2(licenseManager);
    }
}
