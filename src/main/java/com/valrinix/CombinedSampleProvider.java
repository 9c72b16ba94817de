/*
 * Merges two sample providers with a filter built from the band edges: the low model's values,
 * minus their filtered part, plus the band-limited model's filtered part. Each of the three sample
 * getters merges the matching pair of samples from low and high, so the result keeps the low
 * sample's axis and value type.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.math.vector.BandEdges;
import com.valrinix.util.math.vector.ZeroPhaseFilter;

/**
 * The samples of a low-frequency model merged with those of a band-limited one: below the band the first's,
 * above it the second's (each sample on a millisecond axis; null where the two don't share an axis).
 */
class CombinedSampleProvider extends SampleProvider {
    final SampleProvider low;
    final SampleProvider high;
    final BandEdges band;

    CombinedSampleProvider(SampleProvider low, SampleProvider high, BandEdges band) {
        this.low = low;
        this.high = high;
        this.band = band;
    }

    private Grid2D merge(Grid2D a, Grid2D b) {
        if (a == null || b == null || band == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        // The filter's rate is 1000 divided by the axis step, so a 4 ms step gives 250 samples per
        // second.
        ZeroPhaseFilter highPass = new ZeroPhaseFilter(1000.0 / a.getAxis().getStep(), band);
        // Both arrays are cloned before filtering, so apply cannot change the source samples'
        // values, whether or not it works in place.
        double[] lowValues = a.getDoubleValues(), lowHigh = highPass.apply(lowValues.clone()), highValues = highPass.apply(b.getDoubleValues().clone());
        double[] values = new double[lowValues.length];
        for (int i = 0; i < values.length; i++) {
            // Each value keeps a's part outside the filtered band and takes b's part within it;
            // e.g. a=10, filtered a=3, filtered b=5 gives 12.
            values[i] = lowValues[i] - lowHigh[i] + highValues[i];
        }
        return DoubleArraySample1D.create(a.getAxis(), a.getValueType(), values);
    }

    @Override
    public Grid2D getSample() {
        // If either provider is missing the result is null; merge also gives null when either
        // sample is null.
        return low == null || high == null ? null : merge(low.getSample(), high.getSample());
    }

    @Override
    public Grid2D getPrimarySample() {
        return low == null || high == null ? null : merge(low.getPrimarySample(), high.getPrimarySample());
    }

    @Override
    public Grid2D getSecondarySample() {
        return low == null || high == null ? null : merge(low.getSecondarySample(), high.getSecondarySample());
    }
}
