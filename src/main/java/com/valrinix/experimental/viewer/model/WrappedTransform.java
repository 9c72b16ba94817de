package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Surface;

import fj.F;

/** The function building a horizon's extrema models over the given surface. */
class WrappedTransform implements F {
    final HorizonComputations owner;

    WrappedTransform(HorizonComputations owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object surface) {
        // The input must be a Surface or the cast throws; the mapper is built against owner.
        return HorizonComputations.pointMapperOf(owner, (Surface) surface);
    }
}
