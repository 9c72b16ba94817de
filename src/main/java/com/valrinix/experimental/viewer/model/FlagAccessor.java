package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the flag it holds.
 */
final class FlagAccessor implements F {
    @Override
    public Object f(Object model) {
        // The argument must be a ViewerModel3, or the cast throws ClassCastException.
        return ((ViewerModel3) model).flagHolder;
    }
}
