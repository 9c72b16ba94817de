/*
 * Function that maps a SeismicProcessor to its lowFrequencySet wrapper. f casts its argument, so a
 * value of another type throws ClassCastException.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class DisplayValueFunction implements F {

    final SeismicViewerModel owner;

    DisplayValueFunction(SeismicViewerModel parent) {
        owner = parent;
    }

    public ValueWrapper getDisplay(SeismicProcessor processor) {
        return processor.lowFrequencySet;
    }

    @Override
    public Object f(Object o) {
        return getDisplay((SeismicProcessor) o);
    }
}
