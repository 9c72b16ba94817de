/*
 * Turns an array of sample views plus per-element confidences into a sample view over a shared
 * axis. Each sample call only wraps its inputs in a MappedArrayFunction (double weights) or a
 * FloatMappedArrayFunction (float weights). Those views later reach the delegate through
 * getDelegate to combine the elements at each index.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

public class ArrayMapper implements ArraySampler {


    private final SampledAxis samples;
    private final ArraySampler delegate;

    public ArrayMapper(SampledAxis samples, ArraySampler delegate) {
        this.samples = samples;
        this.delegate = delegate;
    }

    public SampleView mapDoubles(Array array, double[] confidence) {
        // No sampling happens here; the returned view holds items and confidence and samples per
        // index when read.
        return new MappedArrayFunction(this, samples, array, confidence);
    }

    public SampleView mapFloats(Array array, float[] confidence) {
        return new FloatMappedArrayFunction(this, samples, array, confidence);
    }

    @Override
    public Object sample(Array items, float[] confidence) {
        return mapFloats(items, confidence);
    }

    @Override
    public Object sample(Array items, double[] confidence) {
        return mapDoubles(items, confidence);
    }

    /**
     * Static accessor that MappedArrayFunction.getItem uses to reach the sampler that combines the
     * per-index elements.
     */
    static ArraySampler getDelegate(ArrayMapper arrayMapper) {
        return arrayMapper.delegate;
    }

}
