package com.valrinix.lib.math;

import cern.colt.list.AbstractDoubleList;
import cern.colt.list.DoubleArrayList;

/**
 * Any interpolator of this library should extends this class
 */
public abstract class ListInterpolator {

    private static ThreadLocal buffers = new DoubleListLocal();

    /**
     * Loop break flag read by the interpolation helpers of this package.
     */
    public static boolean interrupted;
    public static boolean loopGuard;
    public static boolean singleStep;

    /**
     * Return the interpolated value at {@param index} from function points in
     * {@param data}.
     * @param data function to be interpolated, may contain {@link Double#NaN}
     *        values
     * @param index value to find
     */
    public final double interpolate(final double[] data, final double index) {
        final AbstractDoubleList x = ((DoubleArrayList) buffers.get()).elements(data);
        return interpolate(x, index);
    }

    /**
     * Wrap {@param data} in a list and call
     * {@link #interpolate(AbstractDoubleList, double)}.
     * @param data function to be interpolated
     * @param index value to find
     * @return interpolated value
     */
    // The name that SeismicBuilder uses.
    public final double interpolateAt(final double[] data, final double index) {
        return interpolate(data, index);
    }

    public double interpolateArray(final double[] data, final double index) {
        return interpolate(new DoubleArrayList(data), index);
    }

    /**
     * @see #interpolate(double[], double)
     */
    public abstract double interpolate(AbstractDoubleList data, double index);

}
