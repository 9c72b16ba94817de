/*
 * An axis with no samples, in a given domain. Each per-index read throws
 * IndexOutOfBoundsException, clamped lookups give 0 and inside tests give -1. Slicing, rescaling,
 * filling and multiplying return this same instance. Only transform builds a new empty series, so
 * the result carries the transformation's target domain. The string form is produced once by the
 * decode helper.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;

public class EmptySeries extends AbstractAxis {

    public EmptySeries(final CurveProvider domain) {
        super(domain);
    }

    @Override
    public int intAt(final int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public float floatAt(final int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public double doubleAt(final int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int floatIndexClamped(final float value) {
        // There is no sample to clamp to, so index 0 is returned for any value.
        return 0;
    }

    @Override
    public int indexIfInsideDouble(final double v) {
        // -1 reports that no sample contains the value, which holds for every v because there are
        // no samples.
        return -1;
    }

    @Override
    public int indexIfInsideFloat(final float v) {
        return -1;
    }

    @Override
    public int intValue() {
        return 1;
    }

    @Override
    public float floatValue() {
        return intValue();
    }

    @Override
    public double doubleValue() {
        return intValue();
    }

    public EmptySeries slice2(final int from, final int to) {
        return this;
    }

    @Override
    public Series multiply(final Series other) {
        return this;
    }

    @Override
    public Series transform(final Transformation t) {
        // A new instance is needed because the domain changes to the transformation's target.
        return new EmptySeries(t.getTarget());
    }

    public EmptySeries scale(final double start, final double step) {
        return this;
    }

    @Override
    public Series fill(float value) {
        return this;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public Series rescale(final double delta, final double factor) {
        return scale(delta, factor);
    }

    @Override
    public Series slice(final int from, final int to) {
        return slice2(from, to);
    }

    @Override
    public SampledAxis subAxisIndex(int from, int to) {
        return slice2(from, to);
    }

    @Override
    public Series2 sliceAxis(int from, int to) {
        return slice2(from, to);
    }

    /**
     * Runs once when the class is initialized, and the result is shared by every instance.
     */
    private static String text = decode(toChars(""));

    private static char[] toChars(final String s) {
        // The array is a fresh copy, so decode can change it in place. A one-character input also
        // has that character XORed with a fixed mask first.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x11;
        }
        return cs;
    }

    // XOR with a repeating five-value key
    private static String decode(final char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key repeats every five characters: indexes 0, 5 and 10 share the first key, 1, 6
            // and 11 the second, and so on. Because XOR undoes itself, applying the same keys
            // again restores the input.
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 17;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cs).intern();
    }
}
