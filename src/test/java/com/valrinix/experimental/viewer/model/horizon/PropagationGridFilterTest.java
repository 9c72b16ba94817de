package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.sample.Grid3Double;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/** Where horizon tracking may (re)pick: undefined cells and cells next to one, in its layer or the layers above and below. */
public class PropagationGridFilterTest {

    /**
     * Two layers, three rows, one column.
     */
    private static final LinearAxis LAYERS = new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1), ROWS = new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1),
            COLS = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1);

    /** Layer 0: rows undefined, 1, 1; layer 1: rows 1, 1, 1 (one column). */
    private static final float[][] PICKED = {{Float.NaN, 1, 1}, {1, 1, 1}};

    private static PropagationGridFilter filter(Rectangle2D shape) {
        Grid3Double picked = new Grid3Double(LAYERS, ROWS, COLS, SharedSingleton.INSTANCE) {
            @Override
            public float valueAt(int a, int x, int y) {
                return PICKED[a][x + 3 * y];   // one column: any y but 0 runs off the array
            }
        };
        return new PropagationGridFilter(null, LAYERS, ROWS, COLS, SharedSingleton.INSTANCE, shape, ROWS, COLS, picked, 3, 1, 2);
    }

    @Test
    public void undefinedCellsAndTheirNeighboursAreCandidates() {
        // Candidates read NaN; every other cell reads 0.
        PropagationGridFilter f = filter(null);
        float[][] expected = {{Float.NaN, Float.NaN, 0}, {Float.NaN, 0, 0}};   // row 1 beside it, layer 1 below it
        for (int a = 0; a < 2; a++)
            for (int x = 0; x < 3; x++)
                assertEquals("layer " + a + " row " + x, expected[a][x], f.valueAt(a, x, 0), 0);
        // The rectangle spans x 0.5 to 10.5 and y -1 to 1.
        PropagationGridFilter clipped = filter(new Rectangle2D.Double(0.5, -1, 10, 2));   // row 0 outside the shape
        // Row 0 is undefined but lies outside the shape, so it is no candidate.
        assertEquals(0, clipped.valueAt(0, 0, 0), 0);
        // Row 1, beside the undefined cell and inside the shape, remains a candidate.
        assertEquals(Float.NaN, clipped.valueAt(0, 1, 0), 0);
    }
}
