/*
 * Evaluates Lagrange polynomial interpolation over a sampled grid. The owning OrderedFactory finds
 * a window of neighbouring grid points near x, a basis weight is built for each point from the
 * positions, and WeightedMeans.weightedMean combines the sample values with those weights. The
 * double and float overloads follow the same steps, and both read values and positions through the
 * float getters.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import java.util.Arrays;

class LagrangeInterpolant extends AbstractRealFunction {

    final SampledAxis           sampleGrid;

    final Grid2D           sampleSource;

    final OrderedFactory locator;

    LagrangeInterpolant(final OrderedFactory parent, final CurveProvider target, final CurveProvider axis, final Grid2D data) {
        super (target, axis);
        locator = parent;
        sampleSource = data;
        // The axis is taken from the data's own base, so values and positions share indices.
        sampleGrid = sampleSource.getBase ();
    }

    @Override public double evaluate(final double x) {
        int i;
        IntTriple cefs;
        double[] values, positions;

        // Points outside the axis extent return NaN, so nothing is extrapolated.
        if (x < sampleGrid.getMinValue () || x > sampleGrid.getMaxValue ()) { return Double.NaN; }

        // Only the window search uses the normalized v; the weights below compare raw x with raw
        // positions.
        final double v = sampleGrid.normalizeDouble (x);

        cefs = OrderedFactory.locate (locator, v, sampleGrid);

        // The window starts at cefs.low and covers successor() points.
        final int s = cefs.low, m = cefs.successor ();

        values = new double[m];
        positions = new double[m];

        for (i = 0; i < m; i++) {
            values[i] = sampleSource.getFloat (i + s);
            positions[i] = sampleGrid.getFloatValue (i + s);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        // Each weight starts at 1. For every i, each k other than i is multiplied by (x −
        // p_i)/(p_k − p_i), so weights[k] ends as the basis product over all i ≠ k. Example:
        // positions 0, 1, 2 and x = 0.5 give 0.375, 0.75 and −0.125. Repeated positions divide by
        // zero.
        final double[] weights = new double[m];

        Arrays.fill (weights, 1);

        int k;

        for (i = 0; i < m; i++) {
            final double value = x - positions[i];

            for (k = 0; k < m; k++) {
                if (i != k) {
                    weights[k] *= value / (positions[k] - positions[i]);
                }
                if (WeightedMeans.debugFlag != 0) {
                    break;
                }
            }
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }
        // Lagrange weights sum to 1 (0.375 + 0.75 − 0.125 above), so dividing by the weight total
        // would leave the result unchanged.
        return WeightedMeans.weightedMean (values, weights);
    }

    @Override public float evaluate(final float x) {
        int i;
        IntTriple cefs;
        float[] values, positions;

        // The float overload checks the float extent, and v stays a double because it comes from
        // normalizeFloat.
        if ((x < sampleGrid.getFloatMin ()) || (x > sampleGrid.getFloatMax ())) { return Float.NaN; }

        final double v = sampleGrid.normalizeFloat (x);

        cefs = OrderedFactory.locate (locator, v, sampleGrid);

        final int s = cefs.low, m = cefs.successor ();

        values = new float[m];
        positions = new float[m];

        for (i = 0; i < m; i++) {
            values[i] = sampleSource.getFloat (i + s);
            positions[i] = sampleGrid.getFloatValue (i + s);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        final float[] weights = new float[m];

        Arrays.fill (weights, 1);

        int k;

        for (i = 0; i < m; i++) {
            final float value = x - positions[i];

            for (k = 0; k < m; k++) {
                if (i != k) {
                    weights[k] *= value / (positions[k] - positions[i]);
                }
                if (WeightedMeans.debugFlag != 0) {
                    break;
                }
            }
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }
        return WeightedMeans.weightedMean (values, weights);
    }

    /**
     * Hands a copy of the sample data to the factory's toFunction.
     */
    @Override public Evaluable derivative() {
        return locator.toFunction (sampleSource.copy ());
    }
}
