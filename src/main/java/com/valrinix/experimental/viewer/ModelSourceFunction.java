/*
 * A function object that maps a SimpleProduct to its source ValueWrapper; f delegates to
 * getSource, which reads the field directly, so a null product throws NullPointerException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.picks.SimpleProduct;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ModelSourceFunction implements F<SimpleProduct, ValueWrapper> {
    final DataListLayer owner;

    ModelSourceFunction(DataListLayer _owner) {
        owner = _owner;
    }

    public ValueWrapper getSource(SimpleProduct x) {
        return x.source;
    }

    @Override
    public ValueWrapper f(SimpleProduct x) {
        return getSource(x);
    }
}
