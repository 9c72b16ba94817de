package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;

import com.valrinix.util.DoubleRange;
import com.valrinix.util.Range2;

import org.junit.Test;

/** The displayed depth range: a switched-on start or end replaces the data range's bound, and the result is kept inside the limits. */
public class RangeClampTest {

    /**
     * Data range 10 to 50 and limits 0 to 100 in every case.
     */
    private static void clamp(double min, double max, boolean start, boolean end, float s, float e) {
        DoubleRange r = new RangeClamp(null).clampRange(start, end, new Range2(10, 50), s, e, new Range2(0, 100));
        assertEquals(min, r.getMin(), 0);
        assertEquals(max, r.getMax(), 0);
    }

    @Test
    public void userBoundsReplaceTheDataRangeWithinTheLimits() {
        // End is off, so e = 80 is ignored and the data range's 50 stays.
        clamp(5, 50, true, false, 5, 80);
        clamp(10, 70, false, true, 5, 70);
        // Bounds past the limits are pulled back to 0 and 100.
        clamp(0, 100, true, true, -10, 200);
        // NaN bounds with both switches on still come out as the limits.
        clamp(0, 100, true, true, Float.NaN, Float.NaN);
    }
}
