package com.valrinix.experimental.viewer.model;

import fj.F;

/** The start signal (the start point) of an extrema model. */
final class PropertyFunction2 implements F {
    @Override
    public Object f(Object o) {
        // Hands back the field as it is; any other argument type fails the cast.
        return ((ExtremaModel) o).startSignal;
    }
}
