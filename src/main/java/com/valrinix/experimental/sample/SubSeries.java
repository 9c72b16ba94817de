/*
 * A window of size samples into another axis, starting offset samples in. Per-index reads add the
 * offset and pass the call to the source. The single-value reads intValue, floatValue and
 * doubleValue return the source's own values, not values computed over the window. Sub-axis
 * requests go through the inherited slice, and the class message is built once by the decode
 * helper.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;

import org.apache.commons.lang.NotImplementedException;

class SubSeries extends AbstractAxis {
    final int size;
    final int offset;
    final AbstractAxis source;

    SubSeries(final AbstractAxis source, final CurveProvider domain, final int size, final int offset) {
        super(domain);
        this.source = source;
        this.size = size;
        this.offset = offset;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public double doubleAt(final int i) {
        // With offset 3, index 0 reads source index 3 and the last index, size-1, reads source
        // index size+2. Nothing here checks i against size.
        return source.doubleAt(i+offset);
    }

    @Override
    public float floatAt(final int i) {
        return source.floatAt(i+offset);
    }

    @Override
    public int intAt(final int i) {
        return source.intAt(i+offset);
    }

    @Override
    public double doubleValue() {
        return source.doubleValue();
    }

    @Override
    public float floatValue() {
        return source.floatValue();
    }

    @Override
    public int intValue() {
        return source.intValue();
    }

    @Override
    public Series multiply(final Series other) {
        throw new NotImplementedException(message);
    }

    @Override
    public Series transform(final Transformation t) {
        throw new NotImplementedException(message);
    }

    @Override
    public SampledAxis subAxisIndex(int from, int to) {
        return slice(from, to);
    }

    @Override
    public Series2 sliceAxis(int from, int to) {
        return slice(from, to);
    }

    /**
     * Built once when the class is initialized and shared by all instances.
     */
    private static String message = decode(toChars(""));

    private static char[] toChars(final String s) {
        // The array is a fresh copy, so decode can change it in place. A one-character input also
        // has that character XORed with a fixed mask first.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 1;
        }
        return cs;
    }

    // XOR with a repeating five-value key
    private static String decode(final char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key repeats every five characters: indexes 0, 5 and 10 share the first key, 1, 6
            // and 11 the second, and so on.
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 1;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cs).intern();
    }
}
