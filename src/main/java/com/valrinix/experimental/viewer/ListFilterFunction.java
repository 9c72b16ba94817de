/*
 * Two-argument functional-java function that samples the owner's plane source at a SeismicUnit and
 * a float value, then passes the sampled list through ListFilterOwner.accessSplitSegments.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.util.List;

import com.valrinix.experimental.seismic.SeismicUnit;

class ListFilterFunction implements F2 {

    final ListFilterOwner owner;

    ListFilterFunction(ListFilterOwner owner) {
        this.owner = owner;
    }

    public List apply(SeismicUnit axes, Float data) {
        // A null Float fails in floatValue with a NullPointerException before any sampling
        // happens.
        return ListFilterOwner.accessSplitSegments(owner, ListFilterOwner.getPlaneSource(owner).sampleAt(axes, data.floatValue()));
    }

    @Override
    public Object f(Object first, Object second) {
        return apply((SeismicUnit) first, (Float) second);
    }

}
