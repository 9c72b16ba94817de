/*
 * Maps a TrackSettings to its styleBinding observable; f casts its argument, so any other type
 * throws ClassCastException.
 */
package com.valrinix;

import com.valrinix.util.Observable2;

import fj.F;

class FieldSelector2 implements F {
    
    final ModelGraph owner;
    FieldSelector2(ModelGraph modelGraph) {
        owner = modelGraph;
    }

    public Observable2 extract(TrackSettings trackSettings) {
        return trackSettings.styleBinding;
    }

    @Override
    public Object f(Object p1) {
        return extract((TrackSettings)p1);
    }

}
