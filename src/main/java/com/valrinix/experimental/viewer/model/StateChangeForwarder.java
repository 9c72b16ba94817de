/*
 * Change listener that answers any ChangeEvent by calling SampleBinding.refreshBindingFor on its
 * owner; the event itself is not read.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {
    final SampleBinding owner;

    StateChangeForwarder(final SampleBinding owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        SampleBinding.refreshBindingFor(this.owner);
    }
}
