package com.valrinix.experimental.interpolation;

/**
 * A surface function given by its value at a point in doubles; the float form goes through it.
 */
public abstract class FloatTrivariate extends SurfaceFunction {

    public FloatTrivariate(CurveProvider domain, CurveProvider range, CurveProvider corange, CurveProvider up) {
        super(domain, range, corange, up);
    }

    @Override
    public float valueAt(float x, float y, float z) {
        // Evaluates in double and narrows back to float, rounding results beyond float precision.
        return (float) valueAt((double) x, (double) y, (double) z);
    }
}
