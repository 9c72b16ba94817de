/*
 * Samples over an axis whose items are built on demand. For an index, the function from
 * MappedArrayFunction.indexFunction is mapped over items, and the owner's delegate samples the
 * resulting array together with the confidence array.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class FloatMappedArrayFunction extends AbstractSamples {

    final Array items;

    final float[] confidence;

    final ArrayMapper owner;

    FloatMappedArrayFunction(ArrayMapper parent, SampledAxis samples, Array items, float[] confidence) {
        super(samples);
        owner = parent;
        this.items = items;
        this.confidence = confidence;
    }

    @Override
    public Object getItem(int index) {
        Array set = items.map(MappedArrayFunction.indexFunction(index));
        return ArrayMapper.getDelegate(owner).sample(set, confidence);
    }
}
