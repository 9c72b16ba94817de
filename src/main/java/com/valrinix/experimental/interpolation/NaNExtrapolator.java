/*
 * A constant extrapolator fixed at NaN, built either from an explicit domain, range and unit or
 * from those of a surface.
 */
package com.valrinix.experimental.interpolation;

public class NaNExtrapolator extends ConstantExtrapolator {
    public NaNExtrapolator(CurveProvider domain, CurveProvider range, CurveProvider unit) {
        super(domain, range, unit, Double.NaN);
    }

    public NaNExtrapolator(Surface surface) {
        super(surface, Double.NaN);
    }
}
