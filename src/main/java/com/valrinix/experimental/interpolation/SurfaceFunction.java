/*
 * Base for three-argument volume functions over four curve providers, with subclasses supplying
 * valueAt. A point is inside the volume when its value is not NaN, and evaluate forwards to
 * valueAt. Slices fix two coordinates to give a one-argument function, or resample onto three
 * series. sliceAt always throws.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

import org.apache.commons.lang.NotImplementedException;

public abstract class SurfaceFunction extends BoundedFunction implements Volume2 {
    /**
     * Message for sliceAt's exception, computed once at class initialization.
     */
    private static String decodedLabel = decryptString(xorToChars(""));
    public SurfaceFunction(DomainProvider2 model) {
        super(model);
    }

    public SurfaceFunction(CurveProvider domain, CurveProvider range, CurveProvider corange, CurveProvider up) {
        super(domain, range, corange, up);
    }

    /**
     * Subclasses mark points outside the volume by returning NaN from valueAt, which is all this
     * check looks at.
     */
    @Override
    public boolean containsPoint(float x, float y, float z) {
        return !Float.isNaN(valueAt(x, y, z));
    }

    @Override
    public boolean containsPoint(double x, double y, double z) {
        return !Double.isNaN(valueAt(x, y, z));
    }

    /** The value at a point, under the name the slices and grids of a surface call it by. */
    public float evaluate(float x, float y, float z) {
        return valueAt(x, y, z);
    }

    public double evaluate(double x, double y, double z) {
        return valueAt(x, y, z);
    }

    @Override
    public Evaluable xSlice(float y, float z) {
        // xSlice fixes (y, z), ySlice (z, x) and zSlice (x, y). Each passes a different curve
        // (domainSpace, target or domain) together with upperLimit.
        return new BoundFunction2(this, domainSpace, upperLimit, y, z);
    }

    @Override
    public Evaluable ySlice(float z, float x) {
        return new YSlice(this, target, upperLimit, z, x);
    }

    @Override
    public Evaluable zSlice(float x, float y) {
        return new ScaledFunction2(this, domain, upperLimit, x, y);
    }

    @Override
    public SampledVolume slice3D(Series x, Series y, Series z) {
        return new SurfaceGrid3(this, x, y, z, upperLimit);
    }

    @Override
    public float[] sliceAt(float mesh, float bootstrapTag, Series series) {
        // Throws whatever the arguments are.
        throw new NotImplementedException(decodedLabel);
    }

    private static char[] xorToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 33;
        return chars;
    }

    /**
     * XORs each character in place with one of five keys cycled by index mod 5, then interns the
     * result.
     */
    private static String decryptString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] = (char) (chars[i] ^ (
                    i % 5 == 0 ? 5 :
                            i % 5 == 1 ? 42 :
                                    i % 5 == 2 ? 118 :
                                            i % 5 == 3 ? 4 :
                                                    33));
        }
        return new String(chars).intern();
    }

}
