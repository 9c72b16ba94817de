package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to its name.
 */
final class TitleAccessor implements F {
    @Override
    public Object f(Object model) {
        // Anything but a ViewerModel3 throws ClassCastException. The name field itself is
        // returned.
        return ((ViewerModel3) model).name;
    }
}
