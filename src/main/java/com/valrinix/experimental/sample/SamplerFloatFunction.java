/*
 * Fixes the first index of a 3-D sampler, so evaluate(i, i2, f) returns sampler.sample(index, i,
 * i2, f); this turns one layer of the sampler into an indexed float function.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.IndexedFloatFunction;
import com.valrinix.experimental.interpolation.Sampler3d;

class SamplerFloatFunction implements IndexedFloatFunction {
    final Sampler3d sampler;
    final int index;
    final SparseGrid owner;

    SamplerFloatFunction(SparseGrid sparseGrid, Sampler3d sampler3d, int i) {
        this.owner = sparseGrid;
        this.sampler = sampler3d;
        this.index = i;
    }

    @Override
    public float evaluate(int i, int i2, float f) {
        return this.sampler.sample(this.index, i, i2, f);
    }
}
