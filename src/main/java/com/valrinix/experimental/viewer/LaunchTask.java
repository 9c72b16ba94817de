package com.valrinix.experimental.viewer;

/**
 * Started by {@link InsightApplication#main} on the event thread: builds the application, whose
 * constructor ends in the licence check.
 */
final class LaunchTask implements Runnable {
    final String[] args;

    LaunchTask(String[] args) {
        this.args = args;
    }

    @Override
    public void run() {
        new InsightApplication(args);
    }
}
