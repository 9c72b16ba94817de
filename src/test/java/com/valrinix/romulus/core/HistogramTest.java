package com.valrinix.romulus.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Histogram of sample values: widening the range with padding, binning by grid point, and the bin lookups it rests on. */
public class HistogramTest {

    @Test
    public void widenedRangeIsPaddedAndValuesFallInTheBinAtOrBelowThem() {
        Histogram h = new Histogram(5);
        // NaN is not counted: seven values go in and six are counted.
        for (float v : new float[] {0, 10, 2.5f, 5, 7.5f, 10, Float.NaN}) h.addValue(v);
        // 10 widens [0, 0] to [0, 10 + 2%] = [0, 10.2]: grid step 2.55
        assertEquals(10.2f, h.getBinValue(4), 1e-5f);
        assertEquals(2.55f, h.getBinValue(1), 1e-5f);
        assertArrayEquals(new float[] {2, 1, 1, 2, 0}, h.getCounts(), 0f); // 2.5->0, 5->1, 7.5->2, 10->3
        assertEquals(6, h.getCountSum());
        assertEquals(6, h.getTotalSamples());
        assertEquals(2f, h.getMaxCount(), 0f);
    }

    @Test
    public void ceilAndFloorIndexFollowTheGridDirection() {
        BinRange up = new BinRange(0, 4, 5);
        // Grid 0, 1, 2, 3, 4: the first point at or above 1.5 is index 2, the last at or below is
        // index 1.
        assertEquals(2, up.ceilIndex(1.5f));
        assertEquals(1, up.floorIndex(1.5f));
        // Values below the grid clamp to index 0.
        assertEquals(0, up.indexOf(-3));
        BinRange down = new BinRange(4, 0, 5);
        assertEquals(2, down.ceilIndex(1.5f));  // grid 4,3,2,1,0: 2 is the point above 1.5
        // On the falling grid the point below 1.5 is 1, at index 3.
        assertEquals(3, down.floorIndex(1.5f));
    }
}
