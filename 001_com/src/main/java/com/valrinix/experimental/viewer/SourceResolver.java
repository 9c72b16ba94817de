package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Thunk;

import fj.F;

/** The travel time a data list draws its samples at (SampleCollector), once the layer has a shape: the larger of the
 *  settings' largest value (a Float) and their baseline offset (a Double), recomputed as either changes. */
class SourceResolver implements F {
    final DataListLayer layer;
    final ViewerSettings settings;

    SourceResolver(DataListLayer layer, ViewerSettings settings) {
        this.layer = layer;
        this.settings = settings;
    }

    @Override
    public Object f(Object shape) {
        return shape == null ? null : Thunk.defaultOptions().zip2Uncurried(settings.maxValue, settings.baselineOffset, new MaxFloatDoubleFunction(this));
    }
}
