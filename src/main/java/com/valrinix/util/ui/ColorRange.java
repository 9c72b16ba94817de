/*
 * Maps float values to colors through a 256-entry indexed palette: getByte clamps a value and
 * scales it into an index, and getRGB looks that index up in the color model. Index 0 is kept for
 * NaN, indexes 1 through 255 cover min to max, and values outside that range clamp to the nearest
 * end. Equality compares both bounds, and compares the palettes through the shared equal instance.
 */
package com.valrinix.util.ui;

import fj.F2;
import fj.F3;
import fj.pre.Equal;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

/**
 * An immutable color mapping. Maps a float values to color via mapping these values to byte values (0 representing NaN)
 */
public class ColorRange implements ByteColorMap {

    public static F2 first = new ColorModelFunction();
    public static F3 second = new ColorModelFactory();
    public static Equal equal = Equal.equal(new ColorModelFunction2());

    private final IndexColorModel colorModel;
    private final float min;
    private final float max;
    private final float scale;

    private static final char[] XOR_DECODE_TABLE = { (char)9, (char)118, (char)89, (char)113, (char)4 };

    private static String errorPrefix = xorDecode(xorChars(""));

    public ColorRange(final Palette cpm, final float min, final float max) {
        this(cpm.getColorModel(), min, max);
    }

    public ColorRange(final IndexColorModel colorModel, final float min, final float max) {
        // Each byte getByte can return, 0 to 255, must be a valid palette index, so any other map
        // size is refused.
        if (colorModel.getMapSize() != 256)
            throw new IllegalArgumentException(errorPrefix + colorModel.getMapSize());
        this.colorModel = colorModel;
        this.min = min;
        this.max = max;
        // Gives 254 steps from min to max, so with the +1 offset in getByte the results run from 1
        // to 255.
        this.scale =  254.0f / (max - min) ;
    }

    @Override
    public int getRGB(final float val) {
        // NaN yields the RGB value 0 directly instead of looking up palette entry 0.
        if (Float.isNaN(val))
            return 0;
        return this.colorModel.getRGB(getByte(val));
    }

    @Override
    public int getByte(final float value) {
        if (Float.isNaN(value))
            return 0;
        if (value < min)
            return 1;
        if (value > max)
            return 255;
        // Example: min 0 and max 10 give a scale of 25.4; value 5 maps to 1 + round(127.0) = 128,
        // and value 10 maps to 1 + 254 = 255.
        return 1 + java.lang.Math.round((value - min) * scale);
    }

    @Override
    public float getMin() {
        return min;
    }

    @Override
    public float getMax() {
        return max;
    }

    @Override
    public ColorModel getColorModel() {
        return colorModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)  return true;  // short cut the obvious case
        else if (!(o instanceof ColorRange)) return false;  // type check and cast
        final ColorRange that = (ColorRange)o;
        return min == that.min && max == that.max
                && equal.eq(colorModel, that.colorModel);
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 4;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ XOR_DECODE_TABLE[i % 5]);
        }
        return new String(chars).intern();
    }

}
