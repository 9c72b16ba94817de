/*
 * Evaluates one of two evaluables at a geo value's scale. The square evaluable is used when the
 * value's source equals MillisecondUnit.INSTANCE, and the corner one otherwise.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F3;

class ValuePicker implements F3 {
    ValuePicker(WellCurveModel value) {
        this.owner = value;
    }

    public Double pickValue(GeoValue value, Evaluable square, Evaluable corner) {
        // A missing value gives NaN rather than an exception.
        if (value == null) {
            return Double.NaN;
        }
        // The source must be a SeismicUnit, or the cast throws ClassCastException.
        SeismicUnit key = (SeismicUnit) value.getSource();
        double n = value.getScale();
        Evaluable evaluable = key.equals(MillisecondUnit.INSTANCE) ? square : corner;
        // NaN is also returned when the chosen evaluable is null, even if the other one is
        // present.
        if (evaluable == null) {
            return Double.NaN;
        }
        return evaluable.evaluate(n);
    }

    @Override
    public Object f(Object value, Object square, Object corner) {
        return pickValue((GeoValue) value, (Evaluable) square, (Evaluable) corner);
    }

    final WellCurveModel owner;
}
