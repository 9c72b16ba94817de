package com.valrinix.experimental.interpolation;

/**
 * A surface function given by its value at a point in floats; the double form goes through it (FloatTrivariate's mirror).
 */
public abstract class DoubleTrivariate extends SurfaceFunction {

    public DoubleTrivariate(CurveProvider domain, CurveProvider range, CurveProvider corange, CurveProvider up) {
        super(domain, range, corange, up);
    }

    @Override
    public double valueAt(double x, double y, double z) {
        // All three coordinates are narrowed to float first, so doubles beyond float precision are
        // rounded before evaluation.
        return valueAt((float) x, (float) y, (float) z);
    }
}
