/*
 * Converts a log curve to its data source category's unit when the two units are compatible. In
 * every case it then replaces the curve's source curve with a metre version. It returns the
 * converted curve, or the input curve itself when no conversion applied.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

import org.jscience.physics.units.SI;

class LogCurveUnitConverter implements F {
    final NamedRegistryItem dataSource;
    final SeismicLayerModel owner;

    LogCurveUnitConverter(SeismicLayerModel owner, NamedRegistryItem dataSource) {
        this.owner = owner;
        this.dataSource = dataSource;
    }

    public LogCurve toMeters(LogCurve logCurve) {
        // A null data source or an incompatible unit leaves the curve's own unit untouched. Only
        // the metre step below applies then.
        if (dataSource != null && logCurve.getUnit().isCompatible(dataSource.category.unit)) {
            logCurve = logCurve.withUnit(dataSource.category.unit);
        }
        logCurve.setSourceCurve(logCurve.getSourceCurve().withUnit(SI.METER));
        return logCurve;
    }

    @Override
    public Object f(Object o) {
        return toMeters((LogCurve) o);
    }
}
