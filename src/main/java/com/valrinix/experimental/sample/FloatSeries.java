/*
 * Float series tied to a sampled axis, created only through the static factories. Double input is
 * narrowed to float through VectorMath. A sorted map becomes parallel key and value arrays. A null
 * values array yields an EmptySample instead. Indices outside the array read as NaN.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.vector.VectorMath;

import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;

public class FloatSeries extends AbstractSeries3
{
    private final float[] values;

    /**
     * Message for the length-mismatch exception, built at class load by prepare and then decode.
     */
    private static String ERROR_MESSAGE = decode(prepare(""));

    public static Grid2D copyOf(Grid2D grid)
    {
        // Takes its values from grid.toFloatArray. For a FloatSeries that is its own array, so
        // both series share storage.
        return fromValues(grid.getSamples(), grid.getCurves(), grid.toFloatArray());
    }

    public static Grid2D fromArrays(CurveProvider axis, CurveProvider axis1, float[] xs, float[] ys)
    {
        // xs become a sample axis through AbstractSampleRange.ofFloats and ys become the values.
        // Unequal lengths make the constructor throw.
        return fromValues(AbstractSampleRange.ofFloats(axis, xs), axis1, ys);
    }

    public static Grid2D fromFloats(CurveProvider axis, CurveProvider axis1, float[] xs, float[] ys)
    {
        // Same path as fromArrays.
        return fromArrays(axis, axis1, xs, ys);
    }

    public static Grid2D fromDoubleArrays(CurveProvider axis, CurveProvider axis1, double[] xs, double[] ys)
    {
        // Same path as fromDoubles.
        return fromDoubles(axis, axis1, xs, ys);
    }

    public static Grid2D fromDoubles(CurveProvider axis, CurveProvider axis1, double[] xs, double[] ys)
    {
        // Narrows both arrays to float first, so precision beyond float is lost.
        return fromArrays(axis, axis1, VectorMath.toFloats(xs), VectorMath.toFloats(ys));
    }

    @SuppressWarnings({"unchecked"})
    public static Grid2D fromSortedMap(CurveProvider axis, CurveProvider axis1, SortedMap dataMap)
    {
        // Keys and values must be Float. Others fail with ClassCastException, and a null value
        // fails when unboxed. The arrays follow the map's sort order.
        final float[] xs = new float[dataMap.size()];
        float[] ys = new float[dataMap.size()];

        int i = 0;
        for (Object o : dataMap.entrySet())
        {
            Map.Entry<Float, Float> entry = (Map.Entry<Float, Float>) o;
            xs[i] = entry.getKey();
            ys[i++] = entry.getValue();
        }

        return fromArrays(axis, axis1, xs, ys);
    }

    /**
     * A null array gives an EmptySample rather than a FloatSeries.
     */
    public static Grid2D fromValues(SampledAxis samples, CurveProvider curves, float[] values)
    {
        if (values == null)
        {
            return new EmptySample(samples, curves);
        }

        return new FloatSeries(samples, curves, values);
    }

    public static Grid2D fromValues(SampledAxis samples, CurveProvider curves, double[] values)
    {
        // null is passed through unchanged, so it also ends in an EmptySample.
        return fromValues(samples, curves, values == null ? null : VectorMath.toFloats(values));
    }

    private FloatSeries(SampledAxis samples, CurveProvider curves, float[] values)
    {
        super(samples, curves);

        // The axis and the values must have the same length, one value per sample.
        if (samples.size() != values.length)
        {
            throw new IllegalArgumentException(ERROR_MESSAGE);
        }

        this.values = values;
    }

    @Override
    public float getFloat(int index)
    {
        // Out-of-range reads give NaN, for example index -1 or values.length.
        return index < 0 || index >= values.length ? Float.NaN : values[index];
    }

    @Override
    public double getDouble(int index)
    {
        return getFloat(index);
    }

    @Override
    public float[] toFloatArray()
    {
        // Returns the internal array, not a copy.
        return values;
    }

    @Override
    public float[] getFloats(int start, int length)
    {
        // Only the full range shares the internal array. Other ranges are copied, and
        // Arrays.copyOfRange pads with 0f past the end.
        if (start == 0 && length == values.length)
        {
            return values;
        }

        return Arrays.copyOfRange(values, start, start + length);
    }

    @Override
    public double[] getDoubles(int start, int length)
    {
        // Always a new double array, even for the full range.
        return VectorMath.toDoubles(getFloats(start, length));
    }

    /**
     * Input of any other length is returned as is. A single character gets one XOR here before
     * decode.
     */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 0x61);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decode(char[] chars)
    {
        int key;
        for (int i = 0; chars.length > i; i++)
        {
            switch (i % 5)
            {
                case 0:
                {
                    key = 78;
                    break;
                }
                case 1:
                {
                    key = 73;
                    break;
                }
                case 2:
                {
                    key = 119;
                    break;
                }
                case 3:
                {
                    key = 72;
                    break;
                }
                default:
                {
                    key = 97;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
