package com.valrinix.experimental.interpolation;

import fj.data.Array;

/** Weighted mean of numbers (nulls and NaN left out), as a Float; NaN below half a unit of weight. */
public class ScalarMean extends ArrayEvaluator {
    public static final ScalarMean INSTANCE = new ScalarMean();

    @Override
    public Object sample(Array items, float[] weights) {
        // One value per weight; items must hold at least weights.length entries.
        float[] values = new float[weights.length];
        for (int i = 0; i < values.length; i++)
            values[i] = items.get(i) == null ? Float.NaN : ((Number) items.get(i)).floatValue();
        return Float.valueOf(WeightedMeans.weightedMean(values, weights));
    }
}
