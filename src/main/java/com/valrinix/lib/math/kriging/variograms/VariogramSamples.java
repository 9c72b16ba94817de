/*
 * Holds parallel arrays of lag distances and semivariances, and reduces them either to a fixed
 * 100-bin averaged variogram or to the mean semivariance inside a lag interval.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.math.NumArrays;

/**
 * Represents pairs of distance/semivariance for an empirical variogram
 */
public class VariogramSamples {
    public final double[] distances;
    public final double[] semivariances;

    public VariogramSamples(final double[] distances, final double[] semivariances) {
        this.distances = distances;
        this.semivariances = semivariances;
    }

    /**
     * Splits 0 to the maximum distance into 100 lags spaced max/99 apart, and puts each sample in
     * bin floor(distance/increment), so the largest distance lands in bin 99. With a max of 99
     * each bin is 1 wide and a distance of 4.5 falls in bin 4. Each bin's semivariance becomes its
     * average, and a bin without samples gets 0/0, which is NaN.
     */
    public BinnedVariogram toBinnedVariogram() {
        final double maxValue = NumArrays.maxDouble(this.distances);
        final int count = 100;
        final double increment = maxValue / (count - 1);
        final double[] lags = new double[count];
        final double[] counts = new double[count];
        final double[] semivariances = new double[count];
        for (int i = 0; i < this.distances.length; ++i) {
            final int index = (int) Math.floor(this.distances[i] / increment);
            counts[index]++;
            semivariances[index] += this.semivariances[i];
        }
        for (int i = 0; i < count; ++i) {
            lags[i] = i * increment;
            semivariances[i] /= counts[i];
        }
        return new BinnedVariogram(lags, semivariances);
    }

    /**
     * The bounds can be given in either order and are inclusive; 0 is returned when no distance
     * falls inside them.
     */
    public double averageBetween(final double lowerLag, final double upperLag) {
        double semivariance = 0;
        int count = 0;
        final double low = Math.min(lowerLag, upperLag);
        final double high = Math.max(lowerLag, upperLag);
        for (int i = 0; i < this.distances.length; ++i) {
            final double lag = this.distances[i];
            if (!(low <= lag && lag <= high)) {
                continue;
            }
            semivariance += this.semivariances[i];
            ++count;
        }
        if (count == 0) {
            return 0;
        }
        return semivariance / count;
    }
}
