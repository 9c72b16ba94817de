package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F3;

/** The impedances and density from Vp, Vs and density samples (in that order). */
class BinaryOpB implements F3 {
    @Override
    public Object f(Object vp, Object vs, Object rho) {
        // The arguments already arrive as Vp, Vs, density, the order combineThreeSamples takes.
        return PointType.combineThreeSamples((Grid2D) vp, (Grid2D) vs, (Grid2D) rho);
    }
}
