/*
 * Header reader that turns nullable numeric SEG-Y header values into floats, ints and presence
 * checks. It applies the SCALCO scalar to the coordinate headers and formats the headers that are
 * set as text. Subclasses supply getNumberHeader, and the other methods here are built on it.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.romulus.SegyHeaderField2;

import java.util.Iterator;

/**
 * applies the SCALCO scalar to source and group coordinates
 */
public abstract class ScaledCoordinateReader implements HeaderAccessor
{
    /**
     * An absent header reads as 0, so it cannot be told apart from a stored zero here; use
     * hasHeader for that.
     */
    @Override
    public float getFloatHeader(SegyHeaderField2 key)
    {
        Number n = getNumberHeader(key);
        return (n == null) ? 0.0f : n.floatValue();
    }

    @Override
    public int getIntHeader(SegyHeaderField2 key)
    {
        Number n = getNumberHeader(key);
        return (n == null) ? 0 : n.intValue();
    }

    @Override
    public boolean hasHeader(SegyHeaderField2 key)
    {
        return (getNumberHeader(key) != null);
    }

    /**
     * SEG-Y scalar rule: 0 means unscaled, a negative value divides and a positive one multiplies.
     * For example, SCALCO -100 gives 0.01, so SX 123456 reads as 1234.56, and SCALCO 10 gives a
     * factor of 10.
     */
    private double scaleFactor()
    {
        int i = getIntHeader(SegyHeaderField2.SCALCO);
        if (i == 0)
            return 1.0d;
        if (i < 0)
            return 1.0d / (-i);
        return i;
    }

    /**
     * Reports the scaled source X coordinate; the max, mean and standard-deviation getters below
     * likewise return the scaled SY, GX and GY.
     */
    @Override
    public double getMinValue()
    {
        return getIntHeader(SegyHeaderField2.SX) * scaleFactor();
    }

    @Override
    public double getMaxValue()
    {
        return getIntHeader(SegyHeaderField2.SY) * scaleFactor();
    }

    @Override
    public double getMean()
    {
        return getIntHeader(SegyHeaderField2.GX) * scaleFactor();
    }

    @Override
    public double getStdDev()
    {
        return getIntHeader(SegyHeaderField2.GY) * scaleFactor();
    }

    @Override
    public String toString()
    {
        boolean break_now = Volume3D.enabled;
        StringBuilder s = new StringBuilder();
        for (Iterator it = SegyHeaderField2.listValues().iterator(); it.hasNext(); )
        {
            SegyHeaderField2 r = (SegyHeaderField2)it.next();
            Number obj = getNumberHeader(r);
            // Any value whose float form is 0.0 counts as zero, so such headers are left out of
            // the text.
            if (obj == null || obj.floatValue() == 0) // skip absent and zero values
                continue;
            if (s.length() > 0) s.append(separator);
            s.append(r.getHeaderKey() + "=" + obj);
            if (break_now) break;
        }
        return s.toString();
    }

    private static String separator = decodeString(decodeChars(""));

    /* support functions */
    private static char[] decodeChars(String str)
    {
        char[] array = str.toCharArray();
        if (array.length == 1)
            array[0] ^= "\001".charAt(0);
        return array;
    }

    private static String decodeString(char[] ciphertext)
    {
        for (int i = 0, n = ciphertext.length; i < n; i++)
            ciphertext[i] ^= "`r/\002\001".charAt(i % 5);
        return new String(ciphertext).intern();
    }
}
