package com.valrinix;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import org.jscience.physics.units.Unit;

/**
 * Turns a grid into a log curve with a target unit whose source curve carries the source unit.
 */
final class CurveUnitConverter implements F {
    /** The unit of the source curve */
    final Unit fromUnit;
    /** The unit of the resulting curve */
    final Unit toUnit;

    CurveUnitConverter(final Unit fromUnit, final Unit toUnit) {
        this.fromUnit = fromUnit;
        this.toUnit = toUnit;
    }

    public LogCurve convertCurve(final Grid2D source) {
        LogCurve clone = new LogCurve(source.getDoubleValues());
        LogCurve base = new LogCurve(source.getBase().toDoubleArray());
        base.setUnit(fromUnit);
        base.setSourceCurve(base);
        clone.setSourceCurve(base);
        clone.setUnit(toUnit);
        return clone;
    }

    @Override
    public Object f(Object o) {
        return convertCurve((Grid2D) o);
    }
}
