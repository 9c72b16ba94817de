/*
 * Checks how a grid is packed into texture floats and the scale the shader uses to undo that. Row
 * after row, each cell is written as its value mapped into [0, K] over the range, followed by each
 * attribute's value in turn.
 */
package com.valrinix.experimental.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.Range2;

import java.nio.FloatBuffer;

import org.junit.Test;

/** A grid packed into texture floats row by row (values scaled into [0, 1), missing ones at 1) and the shader's scale that undoes it. */
public class TileTextureGridTest {

    /**
     * The largest packed value for a sample, leaving 1 free to mark a missing one.
     */
    private static final float K = 65534f / 65535f;

    private static DataVolume grid(float[][] v) {
        return ArraySample2D.create(new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1),
                new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1), MillisecondUnit.DEFAULT, v);
    }

    /**
     * Copies the packed bytes, read as floats from the buffer's current position, into a plain
     * array.
     */
    private static float[] packed(DataVolume g, Range2 range, DataVolume... attributes) {
        FloatBuffer f = TileTextureGrid.packSamplesWithFormat(g, range, attributes).asFloatBuffer();
        float[] out = new float[f.remaining()];
        f.get(out);
        return out;
    }

    @Test
    public void eachRowOfTheGridIsPackedWithItsAttributes() {
        DataVolume g = grid(new float[][] {{2, 7, 20}, {4.5f, Float.NaN, 9.5f}});
        DataVolume attribute = grid(new float[][] {{1, Float.NaN, 3}, {4, 5, 6}});
        // With range 2..12: 2 gives 0 and 7 gives 0.5K. 20, above the range, gives K, and the NaN
        // sample gives 1. The missing attribute value after 7 is packed as 0; the other attributes
        // pass unchanged.
        assertArrayEquals(new float[] {0, 1, 0.5f * K, 0, K, 3, 0.25f * K, 4, 1, 5, 0.75f * K, 6},
                packed(g, new Range2(2, 12), attribute), 1e-6f);
    }

    @Test
    public void theShaderScaleTakesAPackedValueBackToItsOffsetInTheRange() {
        Range2 range = new Range2(2, 12);
        float scale = new NormalizedFloatMapper(null).toNormalizedFloat(range);
        // With no attributes there is one float per cell, so index 4 is cell (1, 1). Its 0.5K
        // times the scale gives back 7 - 2 = 5.
        assertEquals(5, packed(grid(new float[][] {{7, 7, 7}, {7, 7, 7}}), range)[4] * scale, 1e-5);
    }
}
