/*
 * Looks up a sample view at x. The index comes from the axis, and an x outside the axis gives
 * null. A null sample, or one lying exactly at x, is returned as it is. Otherwise
 * Interpolations.blend mixes it with a neighbour using the sampler. The double and float paths
 * take the same steps, each in its own precision.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * The sampled form of {@link NeighborInterpolator}: the sample nearest x, blended with its neighbour on
 * x's side (or, where that one has none, on the other side); the nearest sample alone where neither has one.
 */
class NearestSampleLookup extends AbstractNumericFunction {
    final CurveFactory factory;
    final SampleView samples;
    final ArraySampler sampler;
    private final SampledAxis axis;
    /**
     * Fixed at construction from the axis size, this is the highest index a neighbour may have.
     */
    private final int lastIndex;

    NearestSampleLookup(CurveFactory factory, CurveProvider domain, SampleView samples, ArraySampler sampler) {
        super(domain);
        this.factory = factory;
        this.samples = samples;
        this.sampler = sampler;
        this.axis = samples.getAxis();
        this.lastIndex = axis.size() - 1;
    }

    @Override
    public Object value(double x) {
        int index = axis.indexIfInsideDouble(x);
        // A negative index means x lies outside the axis.
        if (index < 0) {
            return null;
        }
        Object value = samples.sampleAt(index);
        double position = axis.getDouble(index);
        // A null nearest sample is never blended, even when a neighbour has a value. An exact hit
        // needs no blend.
        if (value == null || position == x) {
            return value;
        }
        // The sign of offset picks which neighbour is tried first: index + offset, then index -
        // offset. For example, index 4 with offset 1 tries 5 and then 3.
        int offset = CurveFactory.orderDouble(x, axis, position);
        Object result = blendWith(x, index + offset, position, value);
        if (result == null) {
            result = blendWith(x, index - offset, position, value);
        }
        // If both neighbours are out of range or null, the nearest sample is used alone.
        return result == null ? value : result;
    }

    private Object blendWith(double x, int neighbour, double position, Object value) {
        // A neighbour past either end gives null, so the caller falls back to the other side.
        if (neighbour < 0 || neighbour > lastIndex) {
            return null;
        }
        Object other = samples.sampleAt(neighbour);
        // The blend gets x, both positions, both samples and the sampler. A null neighbour gives
        // null instead.
        return other == null ? null : Interpolations.blend(x, position, axis.getDouble(neighbour), value, other, sampler);
    }

    @Override
    public Object value(float x) {
        int index = axis.indexIfInsideFloat(x);
        if (index < 0) {
            return null;
        }
        Object value = samples.sampleAt(index);
        float position = axis.getFloat(index);
        // The position comparison is done in float, so the exact-hit test depends on float
        // rounding.
        if (value == null || position == x) {
            return value;
        }
        // The side is chosen in float precision by CurveFactory.orderFloat, and the neighbours are
        // then tried as in the double path.
        int offset = CurveFactory.orderFloat(x, axis, position);
        Object result = blendWith(x, index + offset, position, value);
        if (result == null) {
            result = blendWith(x, index - offset, position, value);
        }
        return result == null ? value : result;
    }

    private Object blendWith(float x, int neighbour, float position, Object value) {
        if (neighbour < 0 || neighbour > lastIndex) {
            return null;
        }
        Object other = samples.sampleAt(neighbour);
        return other == null ? null : Interpolations.blend(x, position, axis.getFloat(neighbour), value, other, sampler);
    }
}
