package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.Range2;

import fj.F;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The product's value ranges per kind: those its data reports, widened by the ranges
 * {@link VolumeProduct#putSample} has gathered since (the product refreshes its value when one grows).
 */
class Refreshable implements F {
    final VolumeProduct product;

    Refreshable(VolumeProduct product) {
        this.product = product;
    }

    public Map withGathered(Map ranges) {
        Map merged = ranges == null ? new HashMap() : new HashMap(ranges);
        synchronized (product.cache) {
            for (Iterator it = product.cache.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Object known = merged.get(entry.getKey());
                Range2 gathered = (Range2) entry.getValue();
                merged.put(entry.getKey(), known instanceof Range2 ? ((Range2) known).union(gathered) : gathered);
            }
        }
        return merged;
    }

    @Override
    public Object f(Object ranges) {
        return withGathered((Map) ranges);
    }
}
