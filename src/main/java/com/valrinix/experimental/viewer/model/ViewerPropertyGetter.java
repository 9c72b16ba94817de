package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel} to the range of its product (the range it fits to).
 */
final class ViewerPropertyGetter implements F {
    @Override
    public Object f(Object model) {
        // Delegates to the static ViewerModel.getSource; the argument must be a ViewerModel.
        return ViewerModel.getSource((ViewerModel) model);
    }
}
