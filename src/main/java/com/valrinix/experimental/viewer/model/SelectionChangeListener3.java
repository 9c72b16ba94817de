/*
 * Keeps the owner's track source in step with the selected value: when the property is null the
 * track source is cleared, otherwise it is set to the selected SeismicLine's cmpCurve.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeListener3 implements ChangeListener {
    final SeismicDerivedValueModel owner;

    SelectionChangeListener3(SeismicDerivedValueModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (null == owner.property.getValue()) {
            // clear the track source
            owner.getTrack().setSource((CurveProvider) null);
            if (!ViewModelBase.debugFlag) {
                return;
            }
        }
        // The property's value must be a SeismicLine; any other type fails the cast.
        owner.getTrack().setSource(((SeismicLine) owner.property.getValue()).cmpCurve);
    }
}
