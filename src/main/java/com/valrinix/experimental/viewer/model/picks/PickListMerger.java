/*
 * Wraps a background filter and a list of grid points in a NeighborhoodSearch. The neighbour
 * limit, neighbour distance and search settings are read from the owning gather-set product on
 * each call.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.CompositeFilter;
import com.valrinix.experimental.NeighborhoodSearch;

import fj.F2;

import java.util.List;

/**
 * Combina un filtro de fondo con una lista de puntos en una búsqueda por vecindad.
 */
class PickListMerger implements F2<CompositeFilter, List, CompositeFilter> {

    final GatherSetProduct owner;

    PickListMerger(GatherSetProduct owner) {
        this.owner = owner;
    }

    public CompositeFilter mergeList(final CompositeFilter background,
                                     final List gridPoints) {
            // An empty point list gives null. When hasNeighborLimit is false the count passed is
            // 0, so a stored limit of 8 reaches the search only when the flag is set.
            return gridPoints.isEmpty() ? null : new NeighborhoodSearch(
                    owner.hasNeighborLimit() ? ((Integer) owner.neighborLimit.getValue()).intValue() : 0,
                    (Integer) owner.neighborDistance.getValue(),
                    background, gridPoints, owner.searchSettings);
    }

    @Override
    public CompositeFilter f(final CompositeFilter background, final List gridPoints) {
        return mergeList(background, gridPoints);
    }
}
