package com.valrinix.util.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import org.junit.Test;

/** The numeric rules the sampling grids, wells and wavelets lean on: tolerant comparison and rounding, steps, interpolation, wavelets. */
public class MathUtilTest {

    @Test
    public void approxEqualsIsRelativeForLargeValuesAndAbsoluteNearZero() {
        assertTrue(MathUtil.approxEquals(1e12, 1e12 + 100));
        assertFalse(MathUtil.approxEquals(1.0, 1.0 + 1e-8));
        assertTrue(MathUtil.approxEquals(0.0, 1e-10));
        assertFalse(MathUtil.approxEquals(Double.NaN, Double.NaN));
        assertTrue(MathUtil.nearlyEqual(0.995, 1.0, 0.01));
        assertEquals(0, MathUtil.compare(1.0, 1.0 + 1e-12));
        assertEquals(-1, MathUtil.compare(1.0, 1.1, 0.05));
    }

    @Test
    public void floorAndCeilTakeAValueWithinTheToleranceAsTheInteger() {
        assertEquals(3, MathUtil.floor(2.9999999, 1e-6));
        assertEquals(2, MathUtil.floor(2.5, 1e-6));
        assertEquals(-1, MathUtil.floor(-0.5, 1e-6));
        assertEquals(3, MathUtil.ceil(3.0000001, 1e-6));
        assertEquals(4, MathUtil.ceil(3.2, 1e-6));
        assertEquals(4, MathUtil.ceilDiv(7, 2));
        assertEquals(8, MathUtil.roundUp(7, 4));
    }

    @Test
    public void roundKeepsDecimalPlacesHalfUpOrSnapsToAStep() {
        assertEquals(2.68, MathUtil.round(2.675, 2), 0);
        assertEquals(-1.01, MathUtil.round(-1.005, 2), 0);
        assertEquals(0.1235, MathUtil.round(0.12345678, 0.0001), 1e-15);
        assertEquals(2, MathUtil.decimalPlaces(new double[] {1.5, 2.25, 3, Double.NaN}));
        assertEquals("1234.57", MathUtil.format(1234.5678, 2));
        assertEquals("2.5", MathUtil.format(2.5, 3));
    }

    @Test
    public void stepsNiceValuesAndCommonDivisors() {
        assertEquals(5, MathUtil.nearestNiceValue(7), 0);
        assertEquals(10, MathUtil.nearestNiceValue(8), 0);
        assertEquals(0.02, MathUtil.nearestNiceValue(0.03), 1e-15);
        assertEquals(-200, MathUtil.nearestNiceValue(-300), 0);
        assertEquals(0.1, MathUtil.gcd(0.3, 0.2), 1e-9);
        assertEquals(6, MathUtil.commonStep(12, 18));
        assertEquals(0.5, MathUtil.gcdOf(Arrays.asList(1.5, 2.0, 3.5)), 1e-9);
        assertEquals(0.9, MathUtil.spanFor(1.0f, 0.3f), 1e-6);
        assertEquals(0.9, MathUtil.spanFor(0.9f, 0.3f), 1e-6);
        assertEquals(1.2, MathUtil.ratio(0.3f, 1.0), 1e-6);
        assertEquals(1.0, MathUtil.ratio(0.25f, 1.0), 1e-6);
        assertEquals(1.8, MathUtil.ratio(0.9f, 1.8), 1e-6); // 0.9f is just below 0.9: two steps, not three
    }

    @Test
    public void interpolateIsLinearBetweenKnotsAndHoldsTheEndsOutside() {
        List xs = Arrays.asList(0.0, 10.0, 20.0);
        List ys = Arrays.asList(0.0, 100.0, 400.0);
        assertEquals(250, MathUtil.interpolate(xs, ys, 15), 1e-12);
        assertEquals(100, MathUtil.interpolate(xs, ys, 10), 1e-12);
        assertEquals(0, MathUtil.interpolate(xs, ys, -5), 0);
        assertEquals(400, MathUtil.interpolate(xs, ys, 25), 0);
    }

    @Test
    public void rickerWaveletPeaksAtItsCentreAndRotatesWithThePhase() {
        double[] r = MathUtil.compute(25, 0, 0.004, 0);
        assertEquals(41, r.length); // two periods (0.08 s) each side at 4 ms
        assertEquals(1.0, r[20], 1e-12);
        assertEquals(0.7271772599713074, r[21], 1e-12); // (1 - 2a^2) exp(-a^2), a = pi 25 0.004
        assertEquals(r[19], r[21], 1e-15);
        assertTrue(r[22] > 0 && r[23] < 0); // zero crossing at 9 ms
        double[] flipped = MathUtil.compute(25, Math.PI, 0.004, 0);
        assertEquals(-1.0, flipped[20], 1e-9);
        double[] quadrature = MathUtil.compute(25, Math.PI / 2, 0.004, 0);
        assertEquals(0, quadrature[20], 1e-12);
        assertEquals(-quadrature[15], quadrature[25], 1e-12);
        assertTrue(quadrature[21] < -0.1); // r cos(phase) - H[r] sin(phase): after the centre -H[r] < 0
        assertEquals(1.0, MathUtil.compute(25, 0, 0.004, 0.008)[22], 1e-12); // shifted by two samples
    }

    @Test
    public void advanceSubsetCountsThroughAllSubsetsAndWrapsToEmpty() {
        BitSet s = new BitSet();
        String seen = "";
        for (int i = 0; i < 5; i++) {
            MathUtil.advanceSubset(s, 2);
            seen += s;
        }
        assertEquals("{0}{1}{0, 1}{}{0}", seen);
    }
}
