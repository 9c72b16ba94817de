package com.valrinix;

import fj.F;

/** The row weights of the synthetic parameters: unit weights but the last, which is the given scale. */
class FloatToVector implements F {
    final SeismicSettings owner;

    FloatToVector(SeismicSettings owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object scale) {
        // Example: a scale of 0.5 gives {1.0, 1.0, 0.5}.
        return new double[]{1.0, 1.0, ((Float) scale).doubleValue()};
    }
}
