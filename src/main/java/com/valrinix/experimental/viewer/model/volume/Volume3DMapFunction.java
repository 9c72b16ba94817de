/*
 * Flattens a Volume3D into a HashMap of its first, second and third key/value pairs. If two keys
 * are equal, the later put replaces the earlier value, so the map can hold fewer than three
 * entries.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume3DMapFunction implements F {
    final Volume3DProduct product;

    Volume3DMapFunction(Volume3DProduct volume3DProduct) {
        this.product = volume3DProduct;
    }

    public Map toVolumeMap(Volume3D volume3D) {
        Map volumeMap = new HashMap();
        volumeMap.put(volume3D.getFirstKey(), volume3D.getFirstValue());
        volumeMap.put(volume3D.getSecondKey(), volume3D.getSecondValue());
        volumeMap.put(volume3D.getThirdKey(), volume3D.getThirdValue());
        return volumeMap;
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return toVolumeMap((Volume3D) o);
    }
}
