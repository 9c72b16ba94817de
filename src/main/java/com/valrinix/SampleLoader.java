/*
 * Loads a well's trace grid along a seismic line for a given trace provider. A shared counter is
 * raised for the duration of the load, and its enabled flag is passed through to the well.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F2;

final class SampleLoader implements F2<TraceProvider, SeismicLine, Grid2D> {
    final ReferenceCounter loader;
    final Well source;
    final boolean useCache;

    SampleLoader(ReferenceCounter factory, Well source, boolean useCache) {
        this.loader = factory;
        this.source = source;
        this.useCache = useCache;
    }
    
    @Override
    public Grid2D f(TraceProvider axis, SeismicLine line) {
        // A null provider returns null before the counter is touched, so it never needs balancing.
        if(axis == null){
            return null;
        }
        // The finally block always decrements, even when getTrace throws, so each increment is
        // matched by one decrement.
        loader.increment();
        try{
            return source.getTrace(useCache, axis, line, loader.enabled);
        } finally {
            loader.decrement();
        }
    }
}
