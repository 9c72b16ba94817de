/*
 * Adapts a horizon builder into a cached property: f casts its argument to RMOHorizonBuilder and
 * maps the builder's source through a CellListCollector that holds this mapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.picks.RMOHorizonBuilder;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductMapper2 implements F {
    final CompositeViewModel viewModel;

    ProductMapper2(CompositeViewModel compositeviewmodel) {
        viewModel = compositeviewmodel;
    }

    public ValueWrapper mapToProperty(RMOHorizonBuilder builder) {
        return Thunk.cachedOptions().mapWith(builder.source, new CellListCollector(this));
    }

    @Override
    public Object f(Object obj) {
        // Any argument that is not an RMOHorizonBuilder throws ClassCastException.
        return mapToProperty((RMOHorizonBuilder) obj);
    }
}
