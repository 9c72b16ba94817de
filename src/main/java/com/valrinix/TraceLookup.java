package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.List;

/** The trace of the view's track from a list of trace values, followed for changes (like SeriesItem's SampleSelector). */
class TraceLookup implements F {
    final WellTraceView owner;
    final ChainedObservable progress;

    TraceLookup(WellTraceView owner, ChainedObservable progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public Object f(Object o) {
        List traces = (List) o;
        if (traces == null || !(Boolean) owner.nameState.enabled.getValue() || owner.index >= traces.size()) return null;
        ValueWrapper source = (ValueWrapper) traces.get(owner.index);
        progress.attachAll(new ChangeSource[]{source});
        return (Grid2D) source.getValue();
    }
}
