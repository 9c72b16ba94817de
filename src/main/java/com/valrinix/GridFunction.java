/*
 * Maps a SeismicProcessor, passed untyped through f, to the ValueWrapper stored in its cache
 * field.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class GridFunction implements F {
    final SeismicViewerModel owner;

    GridFunction(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public ValueWrapper valueOf(SeismicProcessor wrapper) {
        return wrapper.cache.value;
    }

    @Override
    public Object f(Object p) {
        // An argument that is not a SeismicProcessor throws ClassCastException here.
        return valueOf((SeismicProcessor) p);
    }
}
