/*
 * Turns a well and a list of trace providers into a list of thunks, each combining a constant
 * property for one provider, the model's pickThunk and a flagged point op for the well.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

class SampleListBuilder implements F2 {
    final WellLogModel model;

    SampleListBuilder(WellLogModel model) {
        this.model = model;
    }

    public List build(Well well, List configs) {
        int checkCounter = WellLogModel.checkCounter;
        List selector = new ArrayList<>();
        for (TraceProvider provider : (List<TraceProvider>) configs) {
            selector.add(Thunk.root().combine(new ConstantProperty(provider), model.pickThunk, PointType.createFlaggedOp(well, true)));
            // A nonzero static checkCounter, read once above, stops the loop after the first
            // provider, so the list holds at most one thunk.
            if (checkCounter != 0) {
                break;
            }
        }
        return selector;
    }

    @Override
    public Object f(Object u, Object s) {
        return build((Well) u, (List) s);
    }
}
