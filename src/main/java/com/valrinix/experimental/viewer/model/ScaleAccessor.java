package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the scale it holds.
 */
final class ScaleAccessor implements F {
    @Override
    public Object f(Object model) {
        // Hands back the holder itself; any other argument type fails the cast.
        return ((ViewerModel3) model).scaleHolder;
    }
}
