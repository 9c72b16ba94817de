package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;

import fj.F3;

/** A copy of the loaded lithofluid model with its priors cut to the controller's sample count and the baseline on or off. */
class LithofluidCopier implements F3 {
    final WellLocationController owner;

    LithofluidCopier(WellLocationController owner) {
        this.owner = owner;
    }

    public DepthModel copy(DepthModel model, Integer count, Boolean baseline) {
        // No model gives no copy.
        if (model == null) {
            return null;
        }
        // Works on a copy so the loaded model keeps its own count and baseline. Count and baseline
        // must not be null, or unboxing throws.
        DepthModel copy = new DepthModel(model);
        copy.setSampleCount(count.intValue());
        copy.setIncludeBaseline(baseline.booleanValue());
        return copy;
    }

    @Override
    public Object f(Object model, Object count, Object baseline) {
        return copy((DepthModel) model, (Integer) count, (Boolean) baseline);
    }
}
