/*
 * Applies one SeismicProcess to the Volume2DLineGathers values of an input map. The results go
 * into a new HashMap under their original keys, and the input map itself is not modified.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class GatherProcessFunction implements F {
    final SeismicProcess process;
    final Volume2DGathersProduct owner;

    GatherProcessFunction(Volume2DGathersProduct product, SeismicProcess seismicProcess) {
        this.owner = product;
        this.process = seismicProcess;
    }

    public Map processGathers(Map gathers) {
        int createdCount = VolumeProduct.createdCount;
        Map processedGathers = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) gathers.entrySet()) {
            Volume2DLineGathers gather = ((Volume2DLineGathers) entry.getValue()).process(process);
            // Entries whose processing returns null are left out, so the result can hold fewer
            // keys than the input.
            if (gather != null) {
                processedGathers.put(entry.getKey(), gather);
            }
            if (createdCount != 0) {
                break;
            }
        }
        return processedGathers;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        // Casting bridge so the class works as a raw fj F from Map to Map; a non-Map argument
        // fails with ClassCastException.
        return processGathers((Map) obj);
    }
}
