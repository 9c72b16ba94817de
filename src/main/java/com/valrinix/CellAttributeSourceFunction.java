/*
 * Function object that, given a SeismicProcessor, returns that processor's seismic source for the
 * CellAttribute fixed at construction.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.util.ValueWrapper;

import fj.F;

class CellAttributeSourceFunction implements F {
    final CellAttribute mode;
    final SeismicViewerModel owner;

    CellAttributeSourceFunction(SeismicViewerModel owner, CellAttribute mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public ValueWrapper lookup(SeismicProcessor processor) {
        return processor.getSeismicSource(this.mode);
    }

    /**
     * Untyped F entry point that casts its argument to SeismicProcessor, so any other type throws
     * ClassCastException.
     */
    @Override
    public Object f(Object processor) {
        return lookup((SeismicProcessor)processor);
    }
}
