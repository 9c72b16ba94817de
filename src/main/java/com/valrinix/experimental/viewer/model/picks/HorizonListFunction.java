/*
 * Two-argument function that keeps an existing horizon list when it has entries, and otherwise
 * starts a list from the new horizon.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F2;

import java.util.Collections;
import java.util.List;

class HorizonListFunction implements F2 {

    final GatherSetProduct owner;

    HorizonListFunction(GatherSetProduct owner0){
        owner = owner0;
    }

    /**
     * Example: ([h1], h2) gives [h1] and h2 is dropped; (null or [], h2) gives [h2]; (empty, null)
     * gives an empty list. The two lists built here are immutable.
     */
    public List mergeHorizons(List horizons, Horizon newHorizon){
        if (horizons == null || horizons.isEmpty()){
            if (newHorizon == null){
                return Collections.emptyList();
            } else {
                return Collections.singletonList(newHorizon);
            }
        }
        else {
            return horizons;
        }
    }

    @Override
    public Object f(Object horizons, Object newHorizon) {
        return mergeHorizons((List) horizons, (Horizon) newHorizon);
    }
}
