/*
 * Summarises a Volume4D as a HashMap from its three keys to each value's getStats() result, for a
 * Gather3DProduct. Where keys repeat, the later stats overwrite the earlier ones.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DSummaryMapper implements F {
    final Gather3DProduct owner;

    Volume4DSummaryMapper(Gather3DProduct product) {
        this.owner = product;
    }

    public Map toSummaryMap(Volume4D volume4D) {
        Map summaryMap = new HashMap();
        summaryMap.put(volume4D.getFirstKey(), volume4D.getFirstValue().getStats());
        summaryMap.put(volume4D.getSecondKey(), volume4D.getSecondValue().getStats());
        summaryMap.put(volume4D.getThirdKey(), volume4D.getThirdValue().getStats());
        return summaryMap;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return toSummaryMap((Volume4D) obj);
    }
}
