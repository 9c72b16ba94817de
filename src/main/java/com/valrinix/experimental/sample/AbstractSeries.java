/*
 * Base for one-dimensional series built on AbstractCurve. Subclasses supply size() and the
 * per-index getters. This class turns those into index checks, clamping, array copies and an
 * iterator. Static helpers use Series.indexOf to find the first index at or above a value and the
 * last index at or below it. rangeOf then pairs indices of two series whose int values match.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.AbstractCurve;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.MathUtil;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.iterators.ArrayIterator;

public abstract class AbstractSeries extends AbstractCurve implements Series2
{
    /**
     * Pattern used by toString, built once at class load by prepare and then decode.
     */
    private static String FORMAT = decode(prepare(""));

    @Override
    public boolean isValidIndex(int i)
    {
        // Valid indices run from 0 to size()-1, so an empty series has none.
        return i >= 0 && i < size();
    }

    @Override
    public double[] toDoubleArray()
    {
        // Each call fills a new array, so the caller may change it freely. size() is read on every
        // pass, so it must not change during the copy.
        double[] values = new double[size()];

        for (int j = 0; j < size(); j++)
        {
            values[j] = getDouble(j);
        }

        return values;
    }

    @Override
    public float[] toFloatArray()
    {
        float[] values = new float[size()];

        for (int j = 0; j < size(); j++)
        {
            values[j] = getFloat(j);
        }

        return values;
    }

    @Override
    public int[] toIntArray()
    {
        int[] values = new int[size()];

        for (int j = 0; j < size(); j++)
        {
            values[j] = getInt(j);
        }

        return values;
    }

    @Override
    public Iterator iterator()
    {
        // Iterates over a double copy taken at this call, so later changes to the series are not
        // seen. The commons ArrayIterator hands the elements out as Double objects.
        return new ArrayIterator(toDoubleArray());
    }

    /**
     * Walks the x indices from ceilIndex(x, xi) to floorIndex(x, xj), inclusive. For each, it
     * looks up the int value of x in y. Each Point holds (index in x, index in y). The list is
     * empty when the first index passes the last.
     */
    public static List rangeOf(Series x, Series y, final int xi, final int xj)
    {
        final int i = ceilIndex(x, xi);

        final int j = floorIndex(x, xj);

        final List tuples = new ArrayList();

        for (int k = i; k <= j; k++)
        {
            final int yi = x.getInt(k);

            final int yj = y.indexOf((float) yi);

            // indexOf may land on a neighbour rather than an exact match. Only indices whose int
            // values are equal are paired.
            if (y.getInt(yj) == yi)
            {
                tuples.add(new Point(k, yj));
            }
        }

        return tuples;
    }

    /**
     * Moves one step up when the value found is below the target. For 0,1,2,3 with indexOf(2.5)
     * giving index 2 (value 2.0), this returns 3.
     */
    public static int ceilIndex(Series prototype, double value)
    {
        int index = prototype.indexOf(value);

        double closest = prototype.getDouble(index);

        if (closest >= value)
        {
            return index;
        }

        return index + 1;
    }

    /**
     * Mirror of ceilIndex, stepping down when the value found is above the target. For the same
     * 0,1,2,3 and 2.5 it returns 2.
     */
    public static int floorIndex(Series prototype, double value)
    {
        int index = prototype.indexOf(value);

        double closest = prototype.getDouble(index);

        if (closest <= value)
        {
            return index;
        }

        return index - 1;
    }

    @Override
    public String toString()
    {
        // Fills FORMAT with the first value, the last value and the count, in that order.
        return String.format(FORMAT, getFloat(0), getFloat(size() - 1), size());
    }

    @Override
    public int clampIndex(int i)
    {
        return MathUtil.clamp(i, 0, size() - 1);
    }

    /**
     * Input of any other length is returned as is. A single character gets one XOR here before
     * decode applies its own.
     */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 75);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, then returns the
     * interned result.
     */
    private static String decode(char[] chars)
    {
        int size;
        int i1 ;
        int i0;
        size = chars.length;
        for (i1 = 0; size > i1; i1++)
        {
            i0 = chars[i1];
            switch (i1 % 5)
            {
                case 0:
                {
                    i0 = i0 ^ 28;
                    break;
                }
                case 1:
                {
                    i0 = i0 ^ 44;
                    break;
                }
                case 2:
                {
                    i0 = i0 ^ 89;
                    break;
                }
                case 3:
                {
                    i0 = i0 ^ 12;
                    break;
                }
                default:
                {
                    i0 = i0 ^ 75;
                    break;
                }
            }
            chars[i1] = (char) (i0);
        }
        return new String(chars).intern();
    }

    /**
     * The provider goes to AbstractCurve unchanged.
     */
    public AbstractSeries(CurveProvider range)
    {
        super(range);
    }

}
