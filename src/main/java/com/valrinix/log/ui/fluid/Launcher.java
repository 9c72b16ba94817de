package com.valrinix.log.ui.fluid;

/**
 * Event-thread entry point queued by main; running it constructs the application.
 */
final class Launcher implements Runnable {
    @Override
    public void run() {
        new WellApplication(null);
    }
}
