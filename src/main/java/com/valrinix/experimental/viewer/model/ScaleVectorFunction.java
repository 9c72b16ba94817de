package com.valrinix.experimental.viewer.model;

import com.valrinix.util.math.vector.SpectralMath;
import com.valrinix.util.math.vector.VectorMath;

import fj.F3;

/** TraceMatch's secondary matcher: the values scaled and rotated by a constant phase (degrees). */
final class ScaleVectorFunction implements F3 {

    public float[] scaleValues(Float scale, Float phase, float[] values) {
        // Scales first, then shifts the phase; a null scale or phase throws on unboxing.
        return SpectralMath.phaseShift(VectorMath.scaled(values, scale.floatValue()), phase.floatValue());
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return scaleValues((Float) o, (Float) o1, (float[]) o2);
    }
}
