/*
 * Builds one ViewerContext per offset for a requested count, offsets centred on zero; gives null
 * while the model has no sample range.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.util.ArrayList;
import java.util.List;

class OffsetListFunction implements F<Integer, List<ViewerContext>> {
    final SeismicViewerModel model;

    OffsetListFunction(SeismicViewerModel model) {
        this.model = model;
    }

    public List<ViewerContext> createOffsetList(Integer aInt) {
        if (model.sampleRange.getValue() == null)
            return null;

        // A negative count makes the ArrayList constructor throw IllegalArgumentException, and
        // zero gives an empty list.
        List<ViewerContext> result = new ArrayList<ViewerContext>(aInt);

        // offsets are centred around zero
        for (int i = 0; i < aInt; i++) {
            // Integer division: a count of 5 gives (5-1)/2 = 2 and offsets -2..2; a count of 4
            // gives 1 and offsets -1..2, so even counts lean positive.
            int delta = i - (aInt - 1) / 2;
            ViewerContext context = new ViewerContext(model, delta);
            result.add(context);
        }

        return result;
    }

    @Override
    public List<ViewerContext> f(Integer aInt) {
        return createOffsetList(aInt);
    }
}
