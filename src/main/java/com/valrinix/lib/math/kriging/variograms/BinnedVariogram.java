package com.valrinix.lib.math.kriging.variograms;

/**
 * Provides a binned representation of an empirical variogram
 */
public class BinnedVariogram {
    public final double[] lags;
    public final double[] values;

    public BinnedVariogram(final double[] lags, final double[] values) {
        this.lags = lags;
        this.values = values;
    }
}
