/*
 * Flattens a Volume4D into a HashMap of its three key/value pairs, for use with a
 * Gather3DVariantProduct. Equal keys leave one entry holding the last value put.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DMapFunctionB implements F {
    final Gather3DVariantProduct owner;

    Volume4DMapFunctionB(Gather3DVariantProduct product) {
        this.owner = product;
    }

    public Map toVolumeMap(Volume4D volume4D) {
        Map volumeMap = new HashMap();
        volumeMap.put(volume4D.getFirstKey(), volume4D.getFirstValue());
        volumeMap.put(volume4D.getSecondKey(), volume4D.getSecondValue());
        volumeMap.put(volume4D.getThirdKey(), volume4D.getThirdValue());
        return volumeMap;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return toVolumeMap((Volume4D) obj);
    }
}
