/*
 * Combines two per-line sample maps into per-line TreeMapMerge views over the first map's sample
 * axes. The second map's sample is passed as the merge's primary, so its tree entries win on
 * conflicting keys. Lines found only in the second map are dropped, and the global stop flag can
 * end the loop with a partial result.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F2;

import java.util.HashMap;
import java.util.Map;

/**
 * Mezcla, línea a línea, las muestras 2D de dos mapas en muestras de árboles; los valores
 * del segundo mapa tienen prioridad.
 */
class SampleMapMerge implements F2<Map<String, UpdatableGenericSample2D>, Map<String, UpdatableGenericSample2D>,
        Map<String, TreeMapMerge>> {

    final GatherSampleProduct owner;

    SampleMapMerge(GatherSampleProduct owner) {
        this.owner = owner;
    }

    public Map<String, TreeMapMerge> mergeMaps(
                            final Map<String, UpdatableGenericSample2D> topMap,
                            final Map<String, UpdatableGenericSample2D> bottomMap) {
        final Map<String, TreeMapMerge> merge =
                      new HashMap<String, TreeMapMerge>();
        for (final Map.Entry<String, UpdatableGenericSample2D> entry : topMap.entrySet()) {
            final String line = entry.getKey();
            final UpdatableGenericSample2D topSample = entry.getValue();
            final UpdatableGenericSample2D bottomSample = bottomMap.get(line);
            // Argument order matters here. bottomSample becomes the primary and topSample the
            // secondary, so for a line L the merged cell takes bottom's values over top's.
            final TreeMapMerge sample2DMerge = new TreeMapMerge(
                                this,
                                topSample.getFirstAxis(),
                                topSample.getSecondAxis(),
                                bottomSample,
                                topSample);
            merge.put(line, sample2DMerge);
            // The check runs after put, so the line just merged is kept when stopping.
            if (RMOProduct.stopFlag != 0) break;
        }
        return merge;
    }

    @Override
    public Map<String, TreeMapMerge> f(final Map<String, UpdatableGenericSample2D> topMap,
                                       final Map<String, UpdatableGenericSample2D> bottomMap) {
        return mergeMaps(topMap, bottomMap);
    }
}
