/*
 * Runnable that calls refreshNow on the owner of its DeferredUpdateTask when run.
 */
package com.valrinix.experimental.viewer;

class ShutdownTask implements Runnable {

    final DeferredUpdateTask owner;

    ShutdownTask(DeferredUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.refreshNow();
    }
}
