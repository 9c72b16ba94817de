package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the model's sampler for a trace holder to each grid of an array.
 */
class SampleCollector implements F2 {
    /**
     * The model providing the sampler.
     */
    final WellLogModel owner;

    SampleCollector(WellLogModel owner) {
        this.owner = owner;
    }

    public List collectSamples(Grid2D[] samples, WellTraceHolder loader) {
        int debug = WellLogModel.debugFlag;
        List<Grid2D> result = new java.util.ArrayList<Grid2D>();
        int i = 0;
        while (i < samples.length) {
            result.add((Grid2D) owner.createSampler(loader).f(samples[i]));
            i++;
            if (debug != 0) break;
        }
        return result;
    }

    @Override
    public Object f(Object o, Object o1) {
        return collectSamples((Grid2D[]) o, (WellTraceHolder) o1);
    }
}
