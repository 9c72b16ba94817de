/*
 * Looks up a well's log curve by mnemonic, the key's toString, and returns it, unit-converted when
 * a unit is given. The constructor registers one WellCurveChangeListener on both the owner's group
 * and its name holder.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;

import fj.F3;

import javax.swing.event.ChangeListener;

import org.jscience.physics.units.Unit;

class CurveFactory implements F3 {
    private ChangeListener listener;
    final SeismicLayerModel owner;

    CurveFactory(SeismicLayerModel paramSeismicLayerModel) {
        this.owner = paramSeismicLayerModel;
        this.listener = new WellCurveChangeListener(this);
        SeismicLayerModel.getOwnerGroup(this.owner).addChangeListenerLast(this.listener);
        this.owner.nameHolder.addChangeListenerLast(this.listener);
    }

    public LogCurve apply(Well paramWellLog, Object paramObject,
                          Unit paramUnit) {
        LogCurve localLogCurve;
        // A missing well or key gives null, as does a mnemonic that the well does not have.
        if ((paramWellLog == null) || (paramObject == null)) {
            localLogCurve = null;
        } else {
            LogCurve curve = paramWellLog.getCurveByMnemonic(paramObject
                    .toString());
            if (curve == null) {
                localLogCurve = null;
            } else {
                LogCurve converted = curve;
                // The unit is set on a new LogCurve built from the found one, not on the found
                // curve itself; with no unit, the found curve is returned as is.
                if (paramUnit != null) {
                    converted = new LogCurve(curve);
                    converted.setUnit(paramUnit);
                }
                localLogCurve = converted;
            }
        }
        return localLogCurve;
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return apply((Well) o, o1, (Unit) o2);
    }
}
