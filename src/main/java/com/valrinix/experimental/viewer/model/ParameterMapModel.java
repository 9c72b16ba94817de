package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.HashMap;
import java.util.Map;

/** The first and last sample axes of an {@link AbstractViewModel3}, keyed by the domain each is sampled along. */
class ParameterMapModel extends Thunk {
    final AbstractViewModel3 source;

    ParameterMapModel(final AbstractViewModel3 source, final ChangeSource[] items) {
        super(items);
        this.source = source;
    }

    @Override
    protected Object compute() {
        // A new map on each compute, so earlier results stay unchanged.
        final Map result = new HashMap();
        AbstractViewModel3.putSampleOf(source, result, source.getStartSample());
        // The end is put after the start. If both fall under one key, the end sample replaces the
        // start.
        AbstractViewModel3.putSampleOf(source, result, source.getEndSample());
        return result;
    }
}
