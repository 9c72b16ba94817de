package com.valrinix.experimental.viewer;

final class GcRunner implements Runnable {
    // Runs a full garbage collection each time the shared monitor is notified.
    @Override
    public void run() {
        while (true) {
            try {
                synchronized (InsightApplication.getLoaderThread()) {
                    InsightApplication.getLoaderThread().wait();
                }
                System.gc();
                System.runFinalization();
            } catch (Exception e) {
            }
        }
    }
}
