/*
 * Linear interpolation between the samples of a SampleView: a query position becomes a fractional
 * index on the view's axis, and the two neighbouring samples are blended by the ArraySampler with
 * weights summing to one. The double and float overloads follow the same steps, and both give null
 * for positions outside the axis or for a missing neighbour.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class LinearSampledSeries extends AbstractNumericFunction {
    private final SampledAxis axis;
    final ArraySampler sampler;
    final SampleView samples;
    final Interpolations interpolations;

    LinearSampledSeries(Interpolations interpolations, CurveProvider curveProvider, SampleView sampleView, ArraySampler arraySampler) {
        super(curveProvider);
        this.interpolations = interpolations;
        this.samples = sampleView;
        this.sampler = arraySampler;
        this.axis = sampleView.getAxis();
    }

    @Override
    public Object value(double d) {
        // Both ends of the axis range are inclusive; anything below the minimum or above the
        // maximum gives null.
        if (d < this.axis.getMinValue() || d > this.axis.getMaxValue()) {
            return null;
        }
        double normalizeDouble = this.axis.normalizeDouble(d);
        int i = (int) normalizeDouble;
        double d2 = normalizeDouble - i;
        // An exact index returns that sample as is, without calling the sampler or reading sample
        // i + 1.
        if (d2 == 0.0d) {
            return this.samples.sampleAt(i);
        }
        Object sampleAt = this.samples.sampleAt(i);
        Object sampleAt2 = this.samples.sampleAt(i + 1);
        // Example: normalised 2.3 gives i = 2 and fraction 0.3, so samples 2 and 3 go to the
        // sampler with weights 0.7 and 0.3; if either sample is null the result is null.
        return (sampleAt == null || sampleAt2 == null) ? null : this.sampler.sample(Array.array(new Object[]{sampleAt, sampleAt2}), new double[]{1.0d - d2, d2});
    }

    @Override
    public Object value(float f) {
        if (f < this.axis.getFloatMin() || f > this.axis.getFloatMax()) {
            return null;
        }
        float normalizeFloat = this.axis.normalizeFloat(f);
        int i = (int) normalizeFloat;
        float f2 = normalizeFloat - i;
        if (f2 == 0.0f) {
            return this.samples.sampleAt(i);
        }
        Object sampleAt = this.samples.sampleAt(i);
        Object sampleAt2 = this.samples.sampleAt(i + 1);
        return (sampleAt == null || sampleAt2 == null) ? null : this.sampler.sample(Array.array(new Object[]{sampleAt, sampleAt2}), new float[]{1.0f - f2, f2});
    }
}
