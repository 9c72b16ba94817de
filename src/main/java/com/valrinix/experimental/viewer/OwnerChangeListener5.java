package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Makes the owning ValueLabel refresh on every change event it receives, whatever the event's
 * source.
 */
class OwnerChangeListener5 implements ChangeListener {


    final ValueLabel owner;

    OwnerChangeListener5(ValueLabel owner) {

        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent cev) {
        owner.refresh();
    }
}
