package com.valrinix.util.math.vector;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** NaN gap filling: linear inside, quadratic edges levelling off minGap samples out and and plain edge filling. */
public class VectorMathTest {

    static final double N = Double.NaN;

    @Test
    public void gapsAreLinearAndEdgesLevelOffAtMinGap() {
        double[] a = {N, 2, N, 4, N, N, N};
        VectorMath.interpolateGaps(a, 2); // end: y = -x^2/4 + 5x/2 - 5/4 from (3, 4) with slope 1, flat from x = 5
        assertArrayEquals(new double[] {1.25, 2, 3, 4, 4.75, 5, 5}, a, 1e-12);
    }

    @Test
    public void fillEdgesHoldsTheEndValuesAndInterpolatesUpToTheLastSample() {
        double[] a = {N, 1, N, 3};
        VectorMath.fillEdges(a);
        assertArrayEquals(new double[] {1, 1, 2, 3}, a, 1e-12);
    }
}
