package com.valrinix.experimental.viewer;

/** Runs the scene viewer's pick of the horizon under the last mouse gesture, off the event thread. */
class RefreshTask implements Runnable {
    final ExecutorChangeListener owner;

    RefreshTask(ExecutorChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.selectHorizon();
    }
}
