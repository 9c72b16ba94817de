/*
 * Maps each of a Volume4D's three keys to the getStats() result of its value, in a HashMap for a
 * Gather3DVariantProduct. Duplicate keys leave one entry holding the stats put last.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DStatsMapFunction implements F {
    final Gather3DVariantProduct owner;

    Volume4DStatsMapFunction(Gather3DVariantProduct product) {
        this.owner = product;
    }

    public Map toStatsMap(Volume4D volume4D) {
        Map statsMap = new HashMap();
        statsMap.put(volume4D.getFirstKey(), volume4D.getFirstValue().getStats());
        statsMap.put(volume4D.getSecondKey(), volume4D.getSecondValue().getStats());
        statsMap.put(volume4D.getThirdKey(), volume4D.getThirdValue().getStats());
        return statsMap;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return toStatsMap((Volume4D) obj);
    }
}
