package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicDifference;

/**
 * Two samples on one axis combined value by value into a sample of the given type: their difference for
 * {@link SeismicDifference}, otherwise their product (an impedance from a velocity and a density).
 */
class CombinedSample<A extends Grid2D, B extends Grid2D> extends AbstractSeries3 {
    final A first;
    final B second;
    final boolean difference;

    CombinedSample(CurveProvider type, A first, B second) {
        // The result takes the first sample's axis; the second is read at the same indices, so it
        // must be at least as long.
        super(first.getAxis(), type);
        this.first = first;
        this.second = second;
        this.difference = type == SeismicDifference.INSTANCE;
    }

    @Override
    public double getDouble(int i) {
        double a = first.getDouble(i), b = second.getDouble(i);
        // Example: a = 3000 and b = 2.5 give 7500 as a product, 2997.5 as a difference.
        return difference ? a - b : a * b;
    }

    @Override
    public float getFloat(int i) {
        return (float) getDouble(i);
    }
}
