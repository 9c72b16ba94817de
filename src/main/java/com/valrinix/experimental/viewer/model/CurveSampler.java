/*
 * Samples a log curve for the owning registry item. It converts the curve to the item's category
 * unit, takes its sample mapping for the item's parameter, then remaps that grid's axis through
 * the given function.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.ArrayOperations;

import fj.F2;

final class CurveSampler
        implements F2 {
    final com.valrinix.experimental.NamedRegistryItem owner;

    CurveSampler(com.valrinix.experimental.NamedRegistryItem host) {
        owner = host;
    }

    public Grid2D sample(LogCurve curve, Evaluable curveFunction) {
        Grid2D before =
                curve.withUnit(owner.category.unit).getSampleMapping(owner.parameter);
        return ArrayOperations.remapAxis(before, curveFunction);
    }

    @Override
    public Object f(Object a, Object b) {
        return sample((LogCurve) a, (Evaluable) b);
    }
}
