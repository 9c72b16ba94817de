/*
 * Extracts the gather axis from a Volume4D through the fj F interface. Any other input, including
 * null, yields null.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class Volume4DSampleExtractor implements F{
    Volume4DSampleExtractor(final PickMultipleHorizonsProcess param0){
        this.owner = param0;
    }

    @Override
    public Object f(final Object param0){
        return this.extractSample(param0);
    }

    public Series extractSample(final Object param0){
        // instanceof is false for null, so null needs no separate check.
        final boolean flag0 = param0 instanceof Volume4D;
        return !flag0 ? null : ((Volume4D) param0).getGatherAxis();
    }

    final PickMultipleHorizonsProcess owner;
}
