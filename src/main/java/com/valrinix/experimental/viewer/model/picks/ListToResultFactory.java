/*
 * Builds a CompositeFilter from a list of grid points. The input sample, sample map, current
 * input-samples map and search settings are read from the owning gather-set product on each call.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.CompositeFilter;

import fj.F;

import java.util.List;
import java.util.Map;

/**
 * Fábrica de resultados a partir de mapas y listas de puntos.
 */
class ListToResultFactory implements F<List, CompositeFilter> {

    final GatherSetProduct owner;

    ListToResultFactory(final GatherSetProduct owner) {
        this.owner = owner;
    }

    public CompositeFilter createResult(final List gridPoints) {
        // An empty list gives null instead of a filter, and a null list throws
        // NullPointerException on isEmpty.
        return gridPoints.isEmpty() ? null : new CompositeFilter(owner.getInputSample(), owner.getSampleMap(), (Map) owner.inputSamples.getValue(), gridPoints, owner.searchSettings);
    }

    @Override
    public CompositeFilter f(final List gridPoints) {
        return createResult(gridPoints);
    }
}
