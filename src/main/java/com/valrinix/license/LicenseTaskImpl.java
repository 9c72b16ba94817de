package com.valrinix.license;

/**
 * Implements LicenseTask2 by rerunning the owning manager's stored-license check.
 */
class LicenseTaskImpl implements LicenseTask2 {
    final LicenseManager2 manager;

    LicenseTaskImpl(LicenseManager2 manager) {
        this.manager = manager;
    }

    @Override // com.valrinix.license.LicenseTask2
    public void execute() {
        // verifyFor returns whether a license was applied, but that result is discarded here.
        LicenseManager2.verifyFor(this.manager);
    }
}
