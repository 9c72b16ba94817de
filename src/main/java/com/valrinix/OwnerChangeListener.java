/*
 * Marks its SeismicSettings dirty on every change event. The actual refresh is deferred until
 * updateIfDirty runs, for example from ActionTrigger.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener {
    final SeismicSettings owner;

    OwnerChangeListener(SeismicSettings seismicSettings) {
        owner = seismicSettings;
    }

    /**
     * The lock is this listener instance, not the owner, so it only serialises events arriving at
     * this one listener.
     */
    @Override
    public synchronized void stateChanged(ChangeEvent e) {
        owner.dirty.setValue(Boolean.valueOf(true));
    }
}
