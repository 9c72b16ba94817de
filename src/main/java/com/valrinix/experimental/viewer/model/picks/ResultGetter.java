/*
 * Maps a product model to the ValueWrapper in its secondaryComputation field, typed as holding a
 * CompositeFilter, so that field can be passed where a function of the model is expected. The
 * owner reference is never read.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.CompositeFilter;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Obtiene el cálculo secundario de un modelo.
 */
class ResultGetter implements F<AbstractProductModel, ValueWrapper<CompositeFilter>> {

    final GatherSetProduct owner;

    ResultGetter(GatherSetProduct owner) {
        this.owner = owner;
    }

    public ValueWrapper<CompositeFilter> getProduct(final AbstractProductModel model) {
        return model.secondaryComputation;
    }

    @Override
    public ValueWrapper<CompositeFilter> f(final AbstractProductModel model) {
        return getProduct(model);
    }
}
