package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Copies one bound of the panel's display box (the mapped value) into the field's value whenever the box changes. */
class MappedValueForwarder implements ChangeListener {
    final VolumeSettingsPanel owner;
    final ObservableValue target;
    final Thunk source;

    MappedValueForwarder(VolumeSettingsPanel owner, ObservableValue target, Thunk source) {
        this.owner = owner;
        this.target = target;
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Reads the source when the event arrives, so the field receives the bound as it is after
        // the change.
        target.setValueNotify(source.getValue());
    }
}
