package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps a {@link ViewerModel3} to the base value its colours are offset from (its offset).
 */
final class BaseValueExtractor implements F {
    @Override
    public Object f(Object model) {
        // A null model throws.
        return ((ViewerModel3) model).offsetHolder;
    }
}
