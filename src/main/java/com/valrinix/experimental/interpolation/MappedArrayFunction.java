/*
 * A sample view over an axis whose item at each index is built on demand. Each input element, a
 * SampleView or null, is reduced to its own sample at that index. The resulting array goes, with
 * the same confidence weights, to the ArrayMapper's delegate. Nothing is cached, so every getItem
 * repeats the map and the sampling.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

import fj.data.Array;

class MappedArrayFunction extends AbstractSamples {

    final Array items;

    final double[] confidence;

    final ArrayMapper owner;

    MappedArrayFunction(ArrayMapper parent, SampledAxis samples, Array items, double[] confidence) {
        super(samples);
        owner = parent;
        this.items = items;
        this.confidence = confidence;
    }

    @Override
    public Object getItem(int index) {
        // Null elements stay null instead of failing, so the delegate sees the gaps;
        // ThresholdAverager, for one, drops them.
        Array set = items.map(indexFunction(index));
        // The same confidence array is used for every index.
        return ArrayMapper.getDelegate(owner).sample(set, confidence);
    }

    /** The function that takes a sample view (or null) to its sample at the index. */
    static F indexFunction(final int index) {
        return new F() {
            @Override
            public Object f(Object view) {
                return view == null ? null : ((SampleView) view).get(index);
            }
        };
    }
}
