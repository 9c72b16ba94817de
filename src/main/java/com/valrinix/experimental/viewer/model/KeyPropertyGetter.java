package com.valrinix.experimental.viewer.model;

import fj.F;

/** The outline of a horizon's extrema (HorizonComputations.rightPath). */
final class KeyPropertyGetter implements F {
    @Override
    public Object f(Object o) {
        // The argument must be a HorizonComputations, or the cast throws ClassCastException.
        return ((HorizonComputations) o).rightPath;
    }
}
