/*
 * Tests the Extrema helpers on a small five-sample curve. It covers the local-extremum predicates
 * on arrays and on three values, and findExtremum's choice of the strongest sample with parabolic
 * refinement. It also covers extremumPoint on a trace with a time axis. Expected values come from
 * the parabola through a sample and its two neighbours, worked out by hand.
 */
package com.valrinix.experimental.horizon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;

import org.junit.Test;

/** Picking extrema on sampled values: where a sample is a local peak or trough, and the parabola refining it. */
public class ExtremaTest {

    /**
     * Rises to a single peak of 3 at index 2, with troughs at both ends.
     */
    private static final float[] CURVE = {0, 1, 3, 2, 0};

    @Test
    public void localExtremaIncludeEndsAndPlateauEdgesButNotFlats() {
        assertTrue(Extrema.isLocalExtremum(CURVE, 2, true));
        assertFalse(Extrema.isLocalExtremum(CURVE, 2, false));
        assertTrue(Extrema.isLocalExtremum(CURVE, 0, false));
        assertTrue(Extrema.isLocalExtremum(CURVE, 4, false));
        assertFalse(Extrema.isLocalExtremum(CURVE, 4, true));
        // At a plateau edge, the middle value equals one neighbour and is above the other; either
        // way round it still counts as a peak.
        assertTrue(Extrema.isExtremum(2, 2, 1, true));
        assertTrue(Extrema.isExtremum(2, 1, 2, true));
        // A flat run of three equal values counts as neither a peak nor a trough.
        assertFalse(Extrema.isExtremum(1, 1, 1, true));
        assertFalse(Extrema.isExtremum(1, 1, 1, false));
    }

    @Test
    public void strongestExtremumIsRefinedInsideAndTakenAsIsAtAnEnd() {
        var peak = Extrema.findExtremum(CURVE, true);
        // The parabola through (1, 1), (2, 3), (3, 2) has its vertex (1 - 2) / (2 * (1 - 6 + 2)) =
        // 1/6 past index 2, at height 3 + (1/6) / 4 = 3 + 1/24.
        assertEquals(2 + 1 / 6.0, peak.x, 1e-5);
        assertEquals(3 + 1 / 24.0, peak.y, 1e-5);
        // The minimum -1 is at the last index, which has no neighbour beyond, so it is returned
        // unrefined at (3, -1).
        var trough = Extrema.findExtremum(new float[] {1, 0.5f, 2, -1}, false);
        assertEquals(3, trough.x, 0);
        assertEquals(-1, trough.y, 0);
    }

    @Test
    public void traceExtremumIsPlacedAtTheSampleTimes() {
        // CURVE at 100, 104, .. 116 ms; the linear curve peaks at 108, the halving search ends on 107.75, 108, 108.25
        Grid2D trace = FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 100, 116, 4), SentinelBase.NONE, CURVE);
        // Index 2 is the sample at 108 ms.
        var peak = Extrema.extremumPoint(trace, 2, true);
        assertEquals(108 + 0.25 / 6, peak.x, 1e-4);   // parabola through 2.875, 3, 2.9375
        assertEquals(3 + 1 / 384.0, peak.y, 1e-5);
        // Index 4 is the trace's last sample, at 116 ms, and is taken as is.
        assertEquals(116, Extrema.extremumPoint(trace, 4, false).x, 0);
    }
}
