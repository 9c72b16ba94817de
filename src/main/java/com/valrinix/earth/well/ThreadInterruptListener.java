/*
 * Cancels a SampleRowTask by interrupting the worker thread it recorded, whenever the watched
 * value fires a change.
 */
package com.valrinix.earth.well;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ThreadInterruptListener implements ChangeListener {
    final SampleRowTask owner;

    ThreadInterruptListener(SampleRowTask owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The worker is null until run starts, so a change before then does nothing.
        if ( SampleRowTask.getWorker( owner ) != null ) {
            SampleRowTask.getWorker( owner ).interrupt();
        }
    }

}
