package com.valrinix.license;

/**
 * The shutdown hook of {@link LicenseManager}: gives back every licence it holds when the program ends.
 */
class WorkerThread extends Thread {

    final LicenseManager owner;

    WorkerThread(LicenseManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs in a shutdown hook thread, so everything done here delays the exit of the JVM.
        owner.releaseAll();
    }
}
