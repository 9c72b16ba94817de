package com.valrinix;

import fj.F;

/** The scale that brings a peak value to one: its reciprocal (none for no or a zero peak). */
class ReciprocalScaleFunction implements F {
    final ModelGraph owner;

    ReciprocalScaleFunction(ModelGraph owner) {
        this.owner = owner;
    }

    public Float reciprocal(Float peak) {
        // A peak of 4 gives 0.25. Null or zero gives null, never infinity.
        return peak == null || peak == 0f ? null : 1f / peak;
    }

    @Override
    public Object f(Object o) {
        return reciprocal((Float) o);
    }
}
