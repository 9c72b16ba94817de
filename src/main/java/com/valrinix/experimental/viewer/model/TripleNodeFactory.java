/*
 * Three-argument function that turns three Volume2 inputs into a ProductTriple process, passing
 * itself, and through it its DataRequests owner, along; an argument that is not a Volume2 throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.process.TripleResultProvider;

import fj.F3;

class TripleNodeFactory implements F3 {
    final DataRequests owner;

    TripleNodeFactory(final DataRequests owner) {
        this.owner = owner;
    }

    public TripleResultProvider createProcess(final Volume2 volume2, final Volume2 volume3, final Volume2 volume4) {
        return new ProductTriple(this, volume2, volume3, volume4);
    }

    @Override
    public Object f(final Object o, final Object o2, final Object o3) {
        return this.createProcess((Volume2)o, (Volume2)o2, (Volume2)o3);
    }
}
