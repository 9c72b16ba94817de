package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to its alphaColour.
 */
final class AlphaColourAccessor implements F {
    @Override
    public Object f(Object model) {
        // A null model throws.
        return ((ViewerModel3) model).alphaColour;
    }
}
