/*
 * Builds a HashMap from a Volume3D's three keys to the getStats() result of each matching value.
 * Equal keys collapse into one entry, and the later pair's stats replace the earlier ones.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume3DStatsMapFunction implements F {
    final Volume3DProduct product;

    Volume3DStatsMapFunction(Volume3DProduct volume3DProduct) {
        this.product = volume3DProduct;
    }

    public Map toStatsMap(Volume3D volume3D) {
        Map statsMap = new HashMap();
        statsMap.put(volume3D.getFirstKey(), volume3D.getFirstValue().getStats());
        statsMap.put(volume3D.getSecondKey(), volume3D.getSecondValue().getStats());
        statsMap.put(volume3D.getThirdKey(), volume3D.getThirdValue().getStats());
        return statsMap;
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return toStatsMap((Volume3D) o);
    }
}
