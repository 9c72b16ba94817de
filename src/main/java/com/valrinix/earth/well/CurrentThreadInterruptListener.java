/*
 * A change listener that interrupts whichever thread calls stateChanged, which is the thread
 * delivering the change event, not a stored worker thread.
 */
package com.valrinix.earth.well;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CurrentThreadInterruptListener implements ChangeListener {
    final SeismicSampler owner;

    CurrentThreadInterruptListener(SeismicSampler owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Sets the interrupt flag of the calling thread, so the thread firing the event is the one
        // interrupted.
        Thread.currentThread().interrupt();
    }

}
