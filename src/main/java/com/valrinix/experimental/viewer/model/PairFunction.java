package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel} to its colour map: the colour model paired with the drawn range.
 */
final class PairFunction implements F {
    @Override
    public Object f(Object model) {
        return ((ViewerModel) model).viewState;
    }
}
