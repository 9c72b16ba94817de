package com.valrinix.experimental.viewer.model;

import com.valrinix.util.math.EmptyGraph;

import fj.F;
import fj.data.Option;

/** The triangulated mesh of a ViewerModel2's traces, or the empty graph when they could not be triangulated. */
class OptionDefaultFunction implements F {
    final ViewerModel2 owner;

    OptionDefaultFunction(ViewerModel2 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object option) {
        // Both null and an empty Option give the empty graph, so the result is never null.
        return option == null ? EmptyGraph.INSTANCE : ((Option) option).orSome(EmptyGraph.INSTANCE);
    }
}
