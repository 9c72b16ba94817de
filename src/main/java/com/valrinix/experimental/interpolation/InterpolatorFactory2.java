/*
 * Singleton factory that turns grids, sample views and data volumes into interpolating functions
 * and surfaces. The grid and sample builders return null for null input and a placeholder function
 * for empty input. Otherwise they return a fallback-style function that keeps a reference back to
 * this factory.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

public class InterpolatorFactory2 implements FunctionFactories, FunctionKind {
    /**
     * The private constructor keeps instance as the only object of this class.
     */
    private InterpolatorFactory2() {
    }

    @Override
    public Evaluable toFunction(Grid2D source) {
        if (source == null) {
            return null;
        } else if (source.size() == 0) {
            // An empty grid yields a NaNFunction over the grid's own domain and range.
            return new NaNFunction(source.getDomain(), source.getRange());
        } else {
            // The factory passes itself, so the result can build its derivative through it.
            return new FallbackInterpolator(this, source.getDomain(), source.getRange(), source);
        }
    }

    /** toFunction under the name GatherProcessor calls. */
    public Evaluable YintoF(Grid2D source) {
        return toFunction(source);
    }

    @Override
    public NullableRealFunction toFunctionWith(SampleView samples, ArraySampler kernel) {
        if (samples == null) {
            return null;
        } else if (samples.getSeries().size() == 0) {
            // An empty series yields a NullTransform over the view's domain, and emptiness is
            // judged by the series, not by the view.
            return new NullTransform(samples.getDomain());
        } else {
            return new FallbackFunction2(this, samples.getDomain(), samples, kernel);
        }
    }

    public static InterpolatorFactory2 instance = new InterpolatorFactory2();
    private static String text = xorString(xorChars(""));

    @Override
    public String toString() {
        return text;
    }

    @Override
    public Surface create(DataVolume volume) {
        // Volumes get no null or empty check here.
        return new FallbackSurface(this, volume);
    }

    private static char[] xorChars(String plain) {
        char[] result = plain.toCharArray();
        // Only a one-character input is altered here, and input of any other length passes through
        // unchanged.
        if (result.length == 1) {
            result[0] ^= 0x75;
        }
        return result;
    }

    /**
     * Each character is XORed in place with one of five pad characters, chosen by its index modulo
     * 5, and the interned result is returned.
     */
    private static String xorString(char[] chars) {
        for (int z = 0, n = chars.length; z < n; z++) {
            char pad;
            switch (z % 5) {
                case 0: pad = (char) 0x3e; break;
                case 1: pad = (char) 0x3f; break;
                case 2: pad = (char) 0x3b; break;
                case 3: pad = (char) 0x6b; break;
                default: pad = (char) 0x75; break;
            }
            chars[z] ^= pad;
        }
        return new String(chars).intern();
    }
}
