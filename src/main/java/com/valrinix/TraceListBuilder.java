/*
 * Two-argument function that turns a list of trace providers into a list of ConstantProperty
 * values, each wrapping that provider's trace at index zero, zero.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.util.ConstantProperty;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

class TraceListBuilder implements F2 {

    final WellLogModel owner;

    TraceListBuilder(WellLogModel model) {
        owner = model;
    }

    public List buildTraceList(Well well, List sampleCurves) {
        int flag = WellLogModel.debugFlag;
        List traceList = new ArrayList();
        int i = 0;
        do {
            // The index test comes first, so an empty list leaves the loop before any get call and
            // the result is an empty list.
            if (i >= sampleCurves.size())
                break;
            TraceProvider sampleCurve = (TraceProvider) sampleCurves.get(i);
            traceList.add(new ConstantProperty(sampleCurve.getTrace(0, 0)));
            i++;
            // A nonzero debug flag stops the loop after the first provider.
            if (flag != 0)
                break;
        } while (true);
        return traceList;
    }

    @Override
    public Object f(Object o, Object o1) {
        return buildTraceList((Well) o, (List) o1);
    }
}
