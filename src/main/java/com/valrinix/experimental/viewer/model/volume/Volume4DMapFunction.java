/*
 * Turns a Volume4D into a HashMap of its first, second and third key/value pairs for a
 * Gather3DProduct. Duplicate keys keep only the value put last.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DMapFunction implements F {
    final Gather3DProduct owner;

    Volume4DMapFunction(Gather3DProduct product) {
        this.owner = product;
    }

    public Map toVolumeMap(Volume4D volume4D) {
        Map map = new HashMap();
        map.put(volume4D.getFirstKey(), volume4D.getFirstValue());
        map.put(volume4D.getSecondKey(), volume4D.getSecondValue());
        map.put(volume4D.getThirdKey(), volume4D.getThirdValue());
        return map;
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return toVolumeMap((Volume4D) o);
    }
}
