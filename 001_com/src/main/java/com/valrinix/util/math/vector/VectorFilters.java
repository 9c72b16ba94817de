package com.valrinix.util.math.vector;

/** In-place filters of sampled vectors. */
public class VectorFilters {

    /** Smooths the values in place with a centred running mean over the given width in samples, skipping NaNs. */
    public static void filter(double[] values, double width) {
        int half = (int) (width / 2);
        double[] source = values.clone();
        for (int i = 0; i < values.length; i++) {
            double sum = 0;
            int n = 0;
            for (int j = Math.max(0, i - half); j <= Math.min(values.length - 1, i + half); j++) {
                if (!Double.isNaN(source[j])) {
                    sum += source[j];
                    n++;
                }
            }
            values[i] = n == 0 ? Double.NaN : sum / n;
        }
    }
}
