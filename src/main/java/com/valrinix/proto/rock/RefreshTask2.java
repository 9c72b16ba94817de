/*
 * Adapts FilterTablePanel.syncSelection to Runnable, so that call can be passed wherever a
 * Runnable is accepted.
 */
package com.valrinix.proto.rock;

/**
 * Runs {@link FilterTablePanel#syncSelection()}.
 */
class RefreshTask2 implements Runnable {

    final FilterTablePanel target;

    RefreshTask2(FilterTablePanel target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.syncSelection();
    }
}
