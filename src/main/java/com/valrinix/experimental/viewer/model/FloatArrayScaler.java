/*
 * Function adapter that returns the given float array scaled by the first argument through
 * VectorMath.scaled.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.math.vector.VectorMath;

import fj.F3;

final class FloatArrayScaler implements F3 {
    FloatArrayScaler() {
    }

    public float[] scaleValues(Float sale, Float offset, float[] values) {
        // The scale factor is unboxed here, so it must not be null.
        return VectorMath.scaled(values, sale.floatValue());
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return scaleValues((Float)o, (Float)o1, (float[])o2);
    }
}
