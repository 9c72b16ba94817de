/*
 * Three-argument function that traces rays through a stratified velocity model for a single value
 * f and returns the first resulting grid.
 */
package com.valrinix;

import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;

import fj.F3;

class RaySampleFn implements F3 {
    final CurvePairBuilder owner;

    RaySampleFn(CurvePairBuilder curvePairBuilder) {
        this.owner = curvePairBuilder;
    }

    public Grid2D sampleAt(StratifiedVelocityModel stratifiedVelocityModel, Evaluable evaluable, Float f) {
        // Tracing runs only when the model has shear velocity or f is exactly zero; every other
        // case gives null. A null f throws when it is unboxed.
        if (stratifiedVelocityModel.hasShearVelocity || f.floatValue() == 0.0f) {
            // A one-element array holds f, so element 0 is the only result read. The range 0 to
            // 1.0E9 is passed as given.
            return stratifiedVelocityModel.traceRays(evaluable, 0.0d, 1.0E9d, new float[]{f.floatValue()})[0];
        }
        return null;
    }

    @Override
    public Object f(Object obj, Object obj2, Object obj3) {
        return sampleAt((StratifiedVelocityModel)obj, (Evaluable)obj2, (Float)obj3);
    }
}
