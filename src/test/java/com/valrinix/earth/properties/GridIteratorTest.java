package com.valrinix.earth.properties;

import static org.junit.Assert.assertEquals;

import com.valrinix.util.math.DoubleRange;
import org.junit.Test;

/**
 * Walking a property's grid: the first axis slowest, the third fastest; each point's components are placed by the
 * perspective (which property dimension each grid axis stands for).
 */
public class GridIteratorTest {

    private static String walk(DimensionTriple perspective) {
        // Inclusive ranges: 0..1 by 1, 10..30 by 10 and 5..6 by 1 give 2 x 3 x 2 = 12 points.
        GridIterator it = new GridIterator(null, DoubleRange.of(0, 1, 1), DoubleRange.of(10, 30, 10),
                DoubleRange.of(5, 6, 1), new DimensionSelector(perspective), false);
        StringBuilder s = new StringBuilder();
        while (it.hasNext()) {
            Property p = it.nextPoint();
            // The casts are exact because every range value is a whole number.
            s.append((int) p.getX()).append(',').append((int) p.getY()).append(',').append((int) p.getZ()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void everyGridPointIsVisitedOnceInOrder() {
        // The third axis changes at every point, the second every 2 points, the first after 6.
        assertEquals("0,10,5 0,10,6 0,20,5 0,20,6 0,30,5 0,30,6 1,10,5 1,10,6 1,20,5 1,20,6 1,30,5 1,30,6",
                walk(new DimensionTriple()));
    }

    @Test
    public void thePerspectivePlacesEachAxisInItsDimension() {
        // the grid axes stand for dimensions 3, 1, 2: a point (x, y, z) is (y, z, x)
        DimensionTriple turned = new DimensionTriple();
        turned.setDimensions(PropertyDimension.DIMENSION3, PropertyDimension.DIMENSION1, PropertyDimension.DIMENSION2);
        assertEquals("10,5,0 10,6,0 20,5,0 20,6,0 30,5,0 30,6,0 10,5,1 10,6,1 20,5,1 20,6,1 30,5,1 30,6,1", walk(turned));
        // the other way round, dimensions 2, 3, 1: a point (x, y, z) is (z, x, y)
        turned.setDimensions(PropertyDimension.DIMENSION2, PropertyDimension.DIMENSION3, PropertyDimension.DIMENSION1);
        assertEquals("5,0,10 6,0,10 5,0,20 6,0,20 5,0,30 6,0,30 5,1,10 6,1,10 5,1,20 6,1,20 5,1,30 6,1,30", walk(turned));
    }
}
