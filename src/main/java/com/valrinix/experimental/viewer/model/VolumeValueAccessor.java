package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the volume value it holds.
 */
final class VolumeValueAccessor implements F {
    @Override
    public Object f(Object model) {
        // Reads the field itself; the argument must be a ViewerModel3.
        return ((ViewerModel3) model).volumeValue;
    }
}
