/*
 * TraceSource view that takes its origin and end series from source, reports bounds as its step,
 * and serves traces from target by mapping indices through axis values. getTrace reads each
 * requested index's value from source's series, looks that value up in target's matching series,
 * and fetches the trace there. When clipped is set, the trace is clipped to bounds. Availability,
 * descriptions and the text after the prefix all come from target.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceSource;
import com.valrinix.experimental.nd.tools.CONSTANT_K;

class TraceMappingView implements TraceSource
{
    final TraceSource source;
    final Series  bounds;
    final TraceSource target;
    final boolean     clipped;
    final SeismicProcessor parent;

    /**
     * Built at class load; this clinit runs decode itself and returns a String.
     */
    private static String prefix = clinit("");

    TraceMappingView(SeismicProcessor parent, TraceSource source, Series bounds, TraceSource target, boolean clipped)
    {
        this.parent = parent;
        this.source = source;
        this.bounds = bounds;
        this.target = target;
        this.clipped = clipped;
    }

    @Override
    public Series getOrigin()
    {
        return source.getOrigin();
    }

    @Override
    public Series getEnd()
    {
        return source.getEnd();
    }

    @Override
    public Series getStep()
    {
        return bounds;
    }

    @Override
    public Grid2D getTrace(int inline, int xline)
    {
        // map the indices of the source axes onto the target axes
        int minInline = target.getOrigin().indexOf(source.getOrigin().valueAt(inline));
        // The xline index goes through the end series, just as the inline index goes through the
        // origin series.
        int maxInline = target.getEnd().indexOf(source.getEnd().valueAt(xline));

        // A negative result from either lookup returns null, and so does a null trace from target.
        if (minInline >= 0 && maxInline >= 0)
            {
                Grid2D trace = target.getTrace(minInline, maxInline);
                // A clipped view wraps the trace with CONSTANT_K and clips it to bounds. An
                // unclipped view returns target's trace object itself.
                return trace == null ? null : (this.clipped ? CONSTANT_K.wrap(trace).clip(bounds) : trace);
            }
        return null;
    }

    @Override
    public boolean isAvailable()
    {
        return target.isAvailable();
    }

    @Override public String
    toString()
    {
        return prefix + target;
    }

    @Override
    public String describe(float x, float y)
    {
        return target.describe(x, y);
    }




    /**
     * Only a one-character input is XORed with 123; every input then goes through decode.
     */
    private static String clinit(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 123;
        return decode(chars);
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its position modulo 5,
     * and returns the interned String.
     */
    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ 'L');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ '8');
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 'B');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 20);
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ '{');
                    break;
            }
        }
        return new String(cArr2).intern();
    }
}
