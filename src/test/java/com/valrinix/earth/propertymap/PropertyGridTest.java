package com.valrinix.earth.propertymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.lib.math.ArrayAccessor;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

/** A map file's "x y value" rows go onto the grid of the coordinates seen; empty cells stay NaN, a grid under 10 % filled is coarse. */
public class PropertyGridTest {

    private static PropertyGrid parse(String text) throws IOException {
        return PropertyMapLoader.getInstance().parseReader(new StringReader(text));
    }

    @Test
    public void rowsLandInTheirCells() throws IOException {
        // comments and commas or tabs are allowed; a row without a value is skipped and does not widen the grid
        PropertyGrid g = parse("# x y v\n0 0 1\n10,0,2\n0\t20\t3 # last\n30 20\n");
        // countIntervals is the number of grid columns here. The x values 0 and 10 give 2, and the
        // skipped row at x 30 adds none.
        assertEquals(2, g.xAxis.countIntervals());
        assertEquals(2, g.yAxis.countIntervals());
        // The grid is indexed (x index, y index). The y step is 20, so y 20 is index 1.
        ArrayAccessor m = g.buildGrid();
        assertEquals(1, m.get(0, 0), 0);
        assertEquals(2, m.get(1, 0), 0);
        assertEquals(3, m.get(0, 1), 0);
        assertTrue(Double.isNaN(m.get(1, 1)));
        assertEquals(2, g.valueAt(10, 0), 0);
        // A point between grid nodes gives NaN, not an interpolated value.
        assertTrue(Double.isNaN(g.valueAt(5, 0)));
        assertFalse(g.isCoarse()); // 3 of 4 cells
    }

    @Test
    public void coordinatesRoundToTheNearestUnitAndSparseGridsAreCoarse() throws IOException {
        PropertyGrid g = parse("0 0 1\n10 10 1\n89.6 90 1\n"); // 89.6 rounds to 90: x 0..90 by 10
        // x from 0 to 90 by 10 gives 10 columns. The 10 rows in y make the 100 cells counted
        // below.
        assertEquals(10, g.xAxis.countIntervals());
        assertTrue(g.isCoarse()); // 3 of 100 cells: 3 %, under 10 %
    }
}
