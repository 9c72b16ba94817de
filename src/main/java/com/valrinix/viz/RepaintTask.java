/*
 * Runnable that notifies the owner view's changeListener with a null event.
 */
package com.valrinix.viz;

class RepaintTask implements Runnable {
    final AbstractChartView owner;

    RepaintTask(AbstractChartView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.changeListener.stateChanged(null);
    }
}
