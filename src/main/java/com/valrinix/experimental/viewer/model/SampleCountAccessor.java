package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the sample count it holds.
 */
final class SampleCountAccessor implements F {
    @Override
    public Object f(Object model) {
        // Hands back the holder itself; any other argument type fails the cast.
        return ((ViewerModel3) model).sampleCountHolder;
    }
}
