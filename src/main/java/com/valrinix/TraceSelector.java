package com.valrinix;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

import java.util.List;

/** The time axis the tracks are synthesised on: that of the first track data sampled in milliseconds, else the default one. */
class TraceSelector implements F {
    final ModelGraph owner;

    TraceSelector(ModelGraph owner) {
        this.owner = owner;
    }

    public Series select(List providers) {
        if (providers != null) {
            for (Object o : providers) {
                TraceProvider provider = (TraceProvider) o;
                if (provider != null && provider.getStep().getUnit() == MillisecondUnit.INSTANCE) {
                    return provider.getStep();
                }
            }
        }
        return ModelGraph.getSampleSet();
    }

    @Override
    public Object f(Object o) {
        return select((List) o);
    }
}
