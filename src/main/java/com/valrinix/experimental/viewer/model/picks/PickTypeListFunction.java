/*
 * Four-flag function that lists the pick sort orders that are switched on, at most four and in a
 * fixed order.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import fj.F4;

import java.util.ArrayList;
import java.util.List;

class PickTypeListFunction implements F4 {
    final GatherSetProduct owner;

    PickTypeListFunction(GatherSetProduct owner0){
        owner = owner0;
    }

    public List pickedTypes(Boolean showAutoUnsmoothed, Boolean showAutoSmoothed, Boolean showReUnsmoothed, Boolean showReSmoothed) {
        // The order runs from repicked smoothed to autopicked unsmoothed, the reverse of the
        // parameters. For example, (true, false, false, true) gives [REPICKED_SMOOTHED,
        // AUTOPICKED_UNSMOOTHED]. A null flag throws NullPointerException on unboxing.
        List<SortOrder> result = new ArrayList<SortOrder>(4);
        if (showReSmoothed)
            result.add(SortOrder.REPICKED_SMOOTHED);
        if (showReUnsmoothed)
            result.add(SortOrder.REPICKED_UNSMOOTHED);
        if (showAutoSmoothed)
            result.add(SortOrder.AUTOPICKED_SMOOTHED);
        if (showAutoUnsmoothed)
            result.add(SortOrder.AUTOPICKED_UNSMOOTHED);
        return result;
    }

    @Override
    public Object f(Object first, Object second, Object third, Object fourth) {
        return pickedTypes((Boolean) first, (Boolean) second, (Boolean) third, (Boolean) fourth);
    }
}
