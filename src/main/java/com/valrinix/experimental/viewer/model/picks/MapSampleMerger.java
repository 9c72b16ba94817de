package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F2;

import java.util.HashMap;
import java.util.Map;

/**
 * Merges, line by line, the model's own picks with the chosen entry's ({@link Sample2DMerge}): a cell
 * takes the model's own pick, else the entry's.
 */
class MapSampleMerger implements F2 {

    final AbstractProductModel owner;

    MapSampleMerger(AbstractProductModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object entryMap, Object ownMap) {
        Map merged = new HashMap();
        // Only lines in the model's own map appear; entry lines with no own picks are dropped.
        for (Map.Entry e : (Iterable<Map.Entry>) ((Map) ownMap).entrySet()) {
            UpdatableGenericSample2D own = (UpdatableGenericSample2D) e.getValue();
            UpdatableGenericSample2D entry = entryMap == null ? null : (UpdatableGenericSample2D) ((Map) entryMap).get(e.getKey());
            // With no entry map or no matching line, the own sample also stands in for the entry,
            // so the merge holds own picks only.
            merged.put(e.getKey(), new Sample2DMerge(this, own.getFirstAxis(), own.getSecondAxis(), own, entry == null ? own : entry));
        }
        return merged;
    }
}
