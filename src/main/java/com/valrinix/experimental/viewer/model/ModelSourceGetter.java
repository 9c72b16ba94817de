package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Maps the shown {@link ViewerModel3} to its product type (what ViewerModelCache looks views up by).
 */
final class ModelSourceGetter implements F {
    final ViewerModel owner;

    ModelSourceGetter(ViewerModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object model) {
        // Reads dataSet from the argument, which must be a ViewerModel3. The owner is not
        // consulted.
        return ((ViewerModel3) model).dataSet;
    }
}
