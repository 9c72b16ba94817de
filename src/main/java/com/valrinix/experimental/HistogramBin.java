/*
 * Models one histogram bin: a label, a Range2 whose bounds are read as Double once at
 * construction, a hit counter and an optional display color. addIfInRange counts values in the
 * half-open interval from the lower bound to the upper bound, so two adjacent bins that share a
 * bound never both count the same value. FORMAT and stringTable are built through toXorChars and
 * xorDecode. They supply the format for the center value and the text used by toString.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Range2;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class HistogramBin {
    String label;
    Range2 range;
    int hits;
    Color color;
    static final NumberFormat FORMAT;
    private double minValue;
    private double maxValue;

    public HistogramBin(String label, Range2 range) {
        this.label = label;
        this.range = range;
        // The bounds are cached as primitives so addIfInRange does no unboxing on each call. A
        // range whose bounds are not Double throws ClassCastException here.
        this.minValue = ((Double) range.getLower()).doubleValue();
        this.maxValue = ((Double) range.getUpper()).doubleValue();
    }

    public String formatValue() {
        return FORMAT.format(this.range.getCenter());
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getHits() {
        return this.hits;
    }

    public void increment() {
        // Counts unconditionally, without the range check that addIfInRange applies.
        ++this.hits;
    }

    public boolean addIfInRange(float value) {
        // Example: with bounds 0.0 and 10.0, the values 0.0 and 9.99 are counted but 10.0 is
        // rejected. NaN fails both comparisons and is never counted.
        if ((double) value >= this.minValue && (double) value < this.maxValue) {
            ++this.hits;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return stringTable[1] + this.range + stringTable[0] + this.formatValue();
    }

    static {
        FORMAT = new DecimalFormat(xorDecode(toXorChars("")));
    }

    private static String[] stringTable = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(String source) {
        // This mask is applied only when the input is exactly one character long.
        char koreanXorHash = '1';
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= koreanXorHash;
        }
        return chars;
    }

    private static String xorDecode(char[] source) {
        char[] buf = source;
        // The key cycles through five values by index modulo 5, and the buffer is changed in
        // place.
        for (int i = 0, n = buf.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buf[i] ^= 84;
                    break;
                case 1:
                    buf[i] ^= 19;
                    break;
                case 2:
                    buf[i] ^= 90;
                    break;
                case 3:
                    buf[i] ^= 46;
                    break;
                default:
                    buf[i] ^= 49;
            }
        }
        return new String(buf).intern();
    }
}
