/*
 * Blocks the running thread in IceBridge.communicator.waitForShutdown until that call returns.
 */
package com.valrinix.experimental;

final class ShutdownWaiter implements Runnable {
    @Override
    public void run() {
        IceBridge.communicator.waitForShutdown();
    }
}
