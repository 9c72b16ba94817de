/*
 * Copies the domain of the LinearAxis held by the source value into the target value on every
 * change event. The source must hold a non-null LinearAxis, since the cast and the getDomain call
 * run without checks.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ValueSyncListener implements ChangeListener {
    final ObservableValue target;
    final ObservableValue source;

    ValueSyncListener(ObservableValue targetValue, ObservableValue sourceValue) {
        target = targetValue;
        source = sourceValue;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        target.setValueNotify(((LinearAxis) source.getValue()).getDomain());
    }
}
