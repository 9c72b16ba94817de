package com.valrinix.experimental.viewer.model.picks;

import fj.F2;

import java.util.Map;

/**
 * Merges, line by line, the samples of the chosen entry with the model's own sample map as
 * {@link SampleMapMerge} does; the values of the model's map win.
 */
class MapSampleMerger implements F2 {

    final AbstractProductModel owner;

    MapSampleMerger(AbstractProductModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object entryMap, Object ownMap) {
        return new SampleMapMerge(null).mergeMaps((Map) entryMap, (Map) ownMap);
    }
}
