package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** When the log or the curve name changes, the unit choice follows the chosen curve's own unit. */
class WellCurveChangeListener implements ChangeListener {
    final CurveFactory owner;

    WellCurveChangeListener(CurveFactory owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Reads both current values on each event instead of the event, so either change gives the
        // same result.
        Well log = (Well) SeismicLayerModel.getOwnerGroup(owner.owner).getValue();
        Object name = owner.owner.nameHolder.getValue();
        // No log, no name or no curve of that mnemonic clears the unit choice to null.
        LogCurve curve = log == null || name == null ? null : log.getCurveByMnemonic(name.toString());
        // setValueNotify, so the unit choice's listeners hear of the change.
        owner.owner.positionHolder.setValueNotify(curve == null ? null : curve.getUnit());
    }
}
