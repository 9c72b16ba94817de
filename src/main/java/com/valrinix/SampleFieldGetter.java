/*
 * Maps a processing run to its observed-samples node, returning the run's own node rather than a
 * derived one.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class SampleFieldGetter implements F {
    final SeismicViewerModel owner;

    SampleFieldGetter(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public ValueWrapper getSamples(SeismicProcessor processor) {
        return processor.samples;
    }

    @Override
    public Object f(Object o) {
        return getSamples((SeismicProcessor) o);
    }
}
