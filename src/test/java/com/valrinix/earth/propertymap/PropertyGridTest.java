package com.valrinix.earth.propertymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.lib.math.ArrayAccessor;

import org.junit.Test;

/** Scattered map values go onto a grid whose step is the common step of the coordinates seen; empty cells stay NaN. */
public class PropertyGridTest {

    private static PropertyGrid grid(float[][] xyv) {
        PropertyMapBuilder b = new PropertyMapBuilder();
        for (int i = 0; i < xyv.length; i++) PropertyMapBuilder.put(b, (int) xyv[i][0], (int) xyv[i][1], xyv[i][2], i);
        return b.toPropertyMap();
    }

    @Test
    public void valuesLandInTheirCells() {
        // the NaN value is skipped and does not widen the grid
        PropertyGrid g = grid(new float[][] {{0, 0, 1}, {10, 0, 2}, {0, 20, 3}, {30, 20, Float.NaN}});
        assertEquals(2, g.xAxis.countIntervals());
        assertEquals(2, g.yAxis.countIntervals());
        ArrayAccessor m = g.buildGrid();
        assertEquals(1, m.get(0, 0), 0);
        assertEquals(2, m.get(1, 0), 0);
        assertEquals(3, m.get(0, 1), 0);
        assertTrue(Double.isNaN(m.get(1, 1)));
        assertEquals(2, g.valueAt(10, 0), 0);
        assertTrue(Double.isNaN(g.valueAt(5, 0)));
        assertFalse(g.isCoarse()); // 3 of 4 cells
    }

    @Test
    public void stepIsTheCommonDivisorAndSparseGridsAreCoarse() {
        PropertyGrid g = grid(new float[][] {{0, 0, 1}, {10, 10, 1}, {15, 90, 1}, {90, 90, 1}});
        assertEquals(19, g.xAxis.countIntervals()); // 0..90 by 5
        assertEquals(10, g.yAxis.countIntervals()); // 0..90 by 10
        assertTrue(g.isCoarse()); // 4 of 190 cells: 2 %, under 10 %
    }
}
