package com.valrinix.experimental.sample;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.seismic.MillisecondUnit;

import org.junit.Test;

/** A horizon's editable grid copied from a volume (a loaded horizon file: HorizonGridBuilder's ArrayVolume over layers, rows,
 * columns; HorizonComputeTask): value (i, j, k) stays row j, column k of layer i. One layer, rows 0..1, columns 0..2. */
public class SparseGridTest {

    @Test
    public void copyKeepsLayersRowsAndColumns() {
        // One layer 0..0, rows 0..1 and columns 0..2. Sizes differ, so swapping rows and columns
        // would break the lookups.
        LinearAxis z = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1), x = new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1),
                y = new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1);
        SparseGrid g = new SparseGrid(new ArrayVolume(z, x, y, MillisecondUnit.DEFAULT, new float[][][] {{{1, 2, 3}, {4, 5, 6}}}));
        assertEquals(1, g.getLayerAxis().size());
        // Row 1, column 2 of the only layer holds 6; row 0, column 1 holds 2.
        assertEquals(6f, g.valueAt(0, 1, 2), 0);
        assertEquals(2f, g.valueAt(0, 0, 1), 0);
    }
}
