/*
 * Listener that rebuilds the sample count axis from the iteration limit whenever it is notified.
 */
package com.valrinix;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.SeismicMarkerType;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the sample count axis at the iteration limit. */
class IntegerChangeListener implements ChangeListener {
    final SeismicSettings owner;

    IntegerChangeListener(SeismicSettings owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event is ignored and the limit is read directly, so it must hold an Integer; a limit
        // of 200 sets sampleCount to LinearAxis.of(DEFAULT, 200).
        owner.sampleCount.setValue(LinearAxis.of(SeismicMarkerType.DEFAULT, ((Integer) owner.iterationLimit.getValue()).intValue()));
    }
}
