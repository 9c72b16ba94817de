package com.valrinix.util.math.vector;

/** In-place filters of sampled vectors. */
public class VectorFilters {

    /** Smooths the values in place with a centred running mean over the given width in samples, skipping NaNs. */
    public static void filter(double[] values, double width) {
        // The caller's array is changed in place.
        ZeroPhaseFilter.smooth(values, width, true, Double.NaN);
    }
}
