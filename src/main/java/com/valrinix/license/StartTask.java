/*
 * Runnable that tells the owning LicenseManager2's callback, through onStarted, that the manager
 * has started.
 */
package com.valrinix.license;

class StartTask implements Runnable {
    final LicenseManager2 owner;

    StartTask(LicenseManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStarted();
    }
}
