/*
 * Maps a product model to the ValueWrapper in its tertiaryComputation field, so that field can be
 * passed wherever a function of the model is expected. Neither method reads the stored owner.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Obtiene el cálculo alternativo de un modelo.
 */
class AlternateResultGetter implements F<AbstractProductModel, ValueWrapper> {

    final GatherSetProduct owner;

    AlternateResultGetter(GatherSetProduct owner) {
        this.owner = owner;
    }

    public ValueWrapper getProduct(final AbstractProductModel model) {
        return model.tertiaryComputation;
    }

    @Override
    public ValueWrapper f(final AbstractProductModel model) {
        return getProduct(model);
    }
}
