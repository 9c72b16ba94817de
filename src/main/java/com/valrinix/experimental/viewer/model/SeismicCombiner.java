package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.VelocityPair;

import fj.F;

/** Extends a velocity pair so that it also converts into and out of velocity models (ExtendedSeismicPair). */
class SeismicCombiner implements F<VelocityPair, VelocityPair> {
    @Override
    public VelocityPair f(VelocityPair pair) {
        // Null passes through as null; otherwise a new pair is built from the same first and
        // second.
        return pair == null ? null : new ExtendedSeismicPair(this, pair.getFirst(), pair.getSecond());
    }
}
