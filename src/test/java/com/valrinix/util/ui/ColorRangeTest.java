package com.valrinix.util.ui;

import static org.junit.Assert.assertEquals;

import java.awt.image.IndexColorModel;

import org.junit.Test;

/** Values to colour indices: [min, max] onto 1..255 (0 kept for no value), outside values clamped to the ends. */
public class ColorRangeTest {

    private static IndexColorModel grey(int size) {
        byte[] ramp = new byte[size];
        for (int i = 0; i < size; i++)
            ramp[i] = (byte) i;
        return new IndexColorModel(8, size, ramp, ramp, ramp);
    }

    @Test
    public void rangeRunsFromIndexOneToTheLast() {
        ColorRange r = new ColorRange(grey(256), 0f, 10f);
        assertEquals(1, r.getByte(0f));
        assertEquals(128, r.getByte(5f)); // 1 + round(5 * 254 / 10)
        assertEquals(255, r.getByte(10f));
        assertEquals(1, r.getByte(-3f));
        assertEquals(255, r.getByte(12f));
        assertEquals(0, r.getByte(Float.NaN));
    }

    @Test
    public void colourIsTheModelsAtTheIndexAndNoneForNaN() {
        ColorRange r = new ColorRange(grey(256), -1f, 1f);
        assertEquals(0xFF808080, r.getRGB(0f));
        assertEquals(0, r.getRGB(Float.NaN));
    }

    @Test(expected = IllegalArgumentException.class)
    public void modelMustHold256Colours() {
        new ColorRange(grey(16), 0f, 1f);
    }
}
