/*
 * Evaluates sampled data at x by finding a stencil of neighbouring samples on a Series abscissa
 * and combining them with Lagrange weights through Interpolation2. The owning factory locates the
 * stencil and also builds the derivative. The double and float paths check separate bounds:
 * lowerBound and upperBound for doubles, minValue and maxValue for floats.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class InverseLookupFunction extends AbstractRealFunction {

    final FunctionFactory2 owner;

    final double lowerBound, upperBound;

    final Grid2D data;

    final Series inverse;

    final float minValue, maxValue;

    /**
     * The parameter names cross over: the double min and max become the fields lowerBound and
     * upperBound, while the float parameters named lowerBound and upperBound become minValue and
     * maxValue.
     */
    InverseLookupFunction(FunctionFactory2 parent, final CurveProvider source, CurveProvider target, final double min, final double max,
                          final Series abscissa, final Grid2D store, final float lowerBound, final float upperBound) {
        super (source, target);
        owner = parent;
        this.lowerBound = min;
        this.upperBound = max;
        inverse = abscissa;
        this.data = store;
        minValue = lowerBound;
        maxValue = upperBound;
    }

    @Override public double evaluate(final double x) {
        int i;
        double max;
        IntTriple cefs;
        double v;
        double[] samples;

        // Outside the double bounds the result is NaN; the bounds themselves count as inside.
        if (x < lowerBound || x > upperBound) { return Double.NaN; }

        // From here on the code works with the abscissa's normalized coordinate v, not x, for both
        // the stencil lookup and the weights.
        v = inverse.normalize (x);

        // The stencil gives its start index (low), its size m (successor) and its reference point
        // (mid); weights are taken at v's offset from mid.
        cefs = owner.locate (v, inverse);

        int s;
        s = cefs.low;

        int m;
        m = cefs.successor ();

        max = cefs.mid;
        double[] delta;
        delta = Interpolation2.lagrangeWeights (m, v - max);

        // The m samples from index low onward are read from the stored data in the same order as
        // the weights.
        samples = new double[m];

        for (i = 0; i < m; i++) {
            samples[i] = data.getDouble (s + i);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        // Combines the samples and weights through Interpolation2.dot.
        return Interpolation2.dot (samples, delta);
    }

    @Override public float evaluate(final float x) {
        int i;
        float max;
        IntTriple cefs;
        float v;
        float[] samples;

        // The float path checks the float bounds minValue and maxValue, not the double bounds.
        if (x < minValue || x > maxValue) { return Float.NaN; }

        v = inverse.normalize (x);

        cefs = owner.locate (v, inverse);

        int s;
        s = cefs.low;

        int m;
        m = cefs.successor ();

        max = cefs.mid;
        float[] delta;
        delta = Interpolation2.lagrangeWeights (m, v - max);

        samples = new float[m];

        for (i = 0; i < m; i++) {
            samples[i] = data.getFloat (s + i);
            if (WeightedMeans.debugFlag != 0) {
                break;
            }
        }

        return Interpolation2.dot (samples, delta);
    }

    /**
     * Hands a copy of the stored data to the owner's toFunction.
     */
    @Override public Evaluable derivative() {
        return owner.toFunction (data.copy ());
    }
}
