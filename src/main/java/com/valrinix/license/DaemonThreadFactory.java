package com.valrinix.license;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the daemon threads on which {@link LicenseManager} repeats its licence checks, so that they never keep
 * the program alive.
 */
class DaemonThreadFactory implements ThreadFactory {

    final LicenseManager owner;

    DaemonThreadFactory(LicenseManager owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, LicenseManager.class.getSimpleName());
        thread.setDaemon(true);
        return thread;
    }
}
