package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the computed scale it holds.
 */
final class ScaleCalculatorAccessor implements F {
    @Override
    public Object f(Object model) {
        // Hands back the field itself; any other argument type fails the cast.
        return ((ViewerModel3) model).scaleCalculator;
    }
}
