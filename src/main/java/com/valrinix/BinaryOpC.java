package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F3;

/** The impedances and density from Vp, density and Vs samples (in that order). */
class BinaryOpC implements F3 {
    @Override
    public Object f(Object vp, Object rho, Object vs) {
        // Swaps the second and third arguments into the Vp, Vs, density order of
        // combineThreeSamples.
        return PointType.combineThreeSamples((Grid2D) vp, (Grid2D) vs, (Grid2D) rho);
    }
}
