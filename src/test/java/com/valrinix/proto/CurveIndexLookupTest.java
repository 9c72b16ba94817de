package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.well.curve.LogCurve;

import org.jscience.physics.units.Unit;

import org.junit.Test;

/** The depth samples an interval of the property table takes: first sample at or below its top, last at or above its base. */
public class CurveIndexLookupTest {

    /**
     * Sample depths 100, 110, 120 and 130, at indices 0..3.
     */
    static final LogCurve MD = new LogCurve("MD", new double[] {100, 110, 120, 130}, Unit.ONE, null);

    @Test
    public void anIntervalTakesTheSamplesInsideIt() {
        // The first sample at or below the top 105 is 110, at index 1.
        assertEquals(1, CurveIndexLookup.ceilIndex(105, MD));
        // The last sample at or above the base 125 is 120, at index 2.
        assertEquals(2, CurveIndexLookup.floorIndex(125, MD));
        assertEquals(2, CurveIndexLookup.ceilIndex(112, MD));  // nearest sample 110 lies above the top
        assertEquals(1, CurveIndexLookup.floorIndex(118, MD)); // nearest sample 120 lies below the base
        // A depth on a sample takes that sample for either bound.
        assertEquals(1, CurveIndexLookup.ceilIndex(110, MD));
        assertEquals(1, CurveIndexLookup.floorIndex(110, MD));
    }

    @Test
    public void anIntervalOverhangingTheLogIsCutAtItsEnds() {
        // A top above the log starts at the first sample.
        assertEquals(0, CurveIndexLookup.ceilIndex(90, MD));
        assertEquals(3, CurveIndexLookup.floorIndex(140, MD));
        assertEquals(-1, CurveIndexLookup.floorIndex(90, MD));  // wholly above the log
        assertEquals(-1, CurveIndexLookup.ceilIndex(140, MD));  // wholly below the log
    }
}
