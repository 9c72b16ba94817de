/*
 * Relays every change event it receives to its owning SampleIndexModel, which then fires its own
 * state change to its listeners.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener3 implements ChangeListener {
    final SampleIndexModel owner;

    RefreshListener3(SampleIndexModel paramSampleIndexModel) {
        this.owner = paramSampleIndexModel;
    }

    @Override
    public void stateChanged(ChangeEvent paramChangeEvent) {
        this.owner.fireStateChanged();
    }
}
