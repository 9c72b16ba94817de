/*
 * Turns a Range2 into a one-entry map keyed by the owner's sample source. The map's value is a
 * LinearAxis over the range widened to whole numbers, with 1 as the last argument, so min 2.3 and
 * max 7.1 give start 2 and end 8.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.Range2;

import fj.F;

import java.util.Collections;
import java.util.Map;

class SingletonRangeMapFunction implements F {

    final FlattenerProcess owner;

    SingletonRangeMapFunction(FlattenerProcess owner) {
        this.owner = owner;
    }

    public Map mapSample(Range2 range) {
        int start = (int) Math.floor(range.getMin());
        int end = (int) Math.ceil(range.getMax());
        return Collections.singletonMap(FlattenerProcess.sampleSourceOf(owner), new LinearAxis(FlattenerProcess.sampleSourceOf(owner), start, end, 1));
    }

    @Override
    public Object f(Object range) {
        return mapSample((Range2) range);
    }
}
