/*
 * Function object that maps a TrackSettings to its trackBinding observable, so it can be passed to
 * code that takes a functional-java F.
 */
package com.valrinix;

import fj.F;

import com.valrinix.util.Observable2;

class FieldSelector implements F {
    final ModelGraph owner;

    FieldSelector(ModelGraph modelGraph) {
        owner = modelGraph;
    }

    public Observable2 selectSource(TrackSettings x) {
        return x.trackBinding;
    }



    /**
     * The argument is cast to TrackSettings, so any other type throws ClassCastException.
     */
    @Override
    public Object f(Object x) {
        return selectSource((TrackSettings) x);
    }
}
