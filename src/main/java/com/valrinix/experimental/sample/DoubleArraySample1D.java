/*
 * Holds one double per sample of an axis and answers reads by index, giving NaN for any index
 * outside the array. Every static factory ends in fromValues or fromFloats. Both give an
 * EmptySample for a null array and otherwise build an instance, whose constructor rejects a value
 * count that differs from the axis size. The array is stored as it is passed in, so
 * getDoubleValues and a full-range getRowDoubles return that same array.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Arrays;

/**
 * A sampled function held as an array of doubles over a sample axis; the double twin of
 * {@link FloatSeries}.
 */
public class DoubleArraySample1D extends AbstractSeries3
{
    private final double[] values;

    public static Grid2D copyOf(Grid2D grid)
    {
        // Keeps the source's base axis and codomain along with whatever array its getDoubleValues
        // returns; if that array is null, the result is an EmptySample.
        return fromValues(grid.getBase(), grid.getCodomain(), grid.getDoubleValues());
    }

    public static Grid2D of(Grid2D grid)
    {
        return copyOf(grid);
    }

    public static Grid2D create(Grid2D grid)
    {
        return copyOf(grid);
    }

    public static Grid2D fromArrays(CurveProvider axis, CurveProvider axis1, double[] xs, double[] ys)
    {
        // For example, xs {0, 0.5, 1} become a three-sample axis in the first coordinate system,
        // so ys must then hold exactly three values.
        return fromValues(AbstractSampleRange.ofDoubles(axis, xs), axis1, ys);
    }

    public static Grid2D fromValues(SampledAxis samples, CurveProvider curves, double[] values)
    {
        if (values == null)
        {
            return new EmptySample(samples, curves);
        }

        return new DoubleArraySample1D(samples, curves, values);
    }

    public static Grid2D fromFloats(SampledAxis samples, CurveProvider curves, float[] values)
    {
        if (values == null)
        {
            return new EmptySample(samples, curves);
        }
        // Widens each float into a new double array, so the caller's float array is not kept.
        double[] doubles = new double[values.length];
        for (int i = 0; i < values.length; i++)
        {
            doubles[i] = values[i];
        }
        return new DoubleArraySample1D(samples, curves, doubles);
    }

    // the same factory under the names callers use

    public static Grid2D create(SampledAxis samples, CurveProvider curves, double[] values)
    {
        return fromValues(samples, curves, values);
    }

    public static Grid2D of(SampledAxis samples, CurveProvider curves, double[] values)
    {
        return fromValues(samples, curves, values);
    }

    public static Grid2D wrap(SampledAxis samples, CurveProvider curves, double[] values)
    {
        return fromValues(samples, curves, values);
    }

    public static Grid2D fromDoubles(SampledAxis samples, CurveProvider curves, double[] values)
    {
        return fromValues(samples, curves, values);
    }

    public static Grid2D fromSamples(SampledAxis samples, CurveProvider curves, double[] values)
    {
        return fromValues(samples, curves, values);
    }

    private DoubleArraySample1D(SampledAxis samples, CurveProvider curves, double[] values)
    {
        super(samples, curves);

        // Runs after super, so a mismatch is detected only once the axis has been handed to the
        // superclass.
        if (samples.size() != values.length)
        {
            throw new IllegalArgumentException("samples and values differ in length");
        }

        this.values = values;
    }

    @Override
    public float getFloat(int index)
    {
        return (float) getDouble(index);
    }

    @Override
    public double getDouble(int index)
    {
        // With four values, index 4 or -1 gives NaN rather than an exception.
        return index < 0 || index >= values.length ? Double.NaN : values[index];
    }

    @Override
    public double[] getDoubleValues()
    {
        return values;
    }

    @Override
    public double[] getRowDoubles(int start, int length)
    {
        // A whole-row request returns the stored array itself, so writing into it changes this
        // sample. Any other range is copied. For example, start 2 and length 3 over four values
        // gives values[2], values[3] and a padding 0.0.
        if (start == 0 && length == values.length)
        {
            return values;
        }

        return Arrays.copyOfRange(values, start, start + length);
    }
}
