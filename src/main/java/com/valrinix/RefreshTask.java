/*
 * When run, reloads the target's picks. The thread it runs on is chosen by whoever submits it.
 */
package com.valrinix;

class RefreshTask implements Runnable {
    final WellModel3 target;

    RefreshTask(WellModel3 target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.reloadPicks();
    }
}
