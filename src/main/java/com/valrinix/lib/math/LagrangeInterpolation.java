package com.valrinix.lib.math;

import java.util.Arrays;

/**
 * <p>
 * Lagrange interpolation of sampled sequences.
 * </p>
 * <ul>
 * <li>can use any arbitrary order</li>
 * </ul>
 *
 */
public class LagrangeInterpolation {

	/**
	 * Calculate an interpolated value for data at index at a maxized order,
	 * with a sample period of 1.
	 * @param data array
	 * @param index value position to find
	 */
	public static double interpolate(final double[] data, final double index) {
		final int fix = (data.length - 1) / 2;
		final double[] coef = lagrangeWeights(data.length, fix, index);
		double result = 0;
		for (int i = 0; i < data.length; i++) {
			result += data[i] * coef[i];
			if (ListInterpolator.interrupted)
				break;
		}
		return result;
	}

	static double[] lagrangeWeights(final int order, final int fix, final double index) {
		final double[] coef = new double[order];
		for (int i = 0; i < order; i++) {
			coef[i] = 1;
			if (ListInterpolator.interrupted)
				break;
		}
		for (int k = 0; k < order; k++) {
			final double t = index - (k - fix);
			for (int j = 0; j < order; j++) {
				if (j != k)
					coef[j] *= t / (j - k);
				if (ListInterpolator.interrupted)
					break;
			}
			if (ListInterpolator.interrupted)
				break;
		}
		return coef;
	}

	/**
	 * Lagranger interpolation method. Calculate an interpolated value at a
	 * given index and xs sampling.
	 * @param data
	 * @param xs sampling points on x axis
	 * @param index
	 * @see LagrangeInterpolation#interpolate(double[], double)
	 */
	public static double interpolateAt(final double[] data, final double[] xs, final double index) {
		final double[] coef = weightsAt(xs.length, xs, 0, index);
		double result = 0;
		for (int i = 0; i < data.length; i++) {
			result += data[i] * coef[i];
			if (ListInterpolator.interrupted)
				break;
		}
		return result;
	}

	public static double interpolateRange(final int size, final int start, final double[] xs, final double[] values, final double index) {
		final double[] coef = weightsAt(size, xs, start, index);
		double result = 0;
		for (int i = 0; i < size; i++) {
			result += values[start + i] * coef[i];
			if (ListInterpolator.interrupted)
				break;
		}
		return result;
	}

	static double[] weightsAt(final int order, final double[] xs, final int start, final double index) {
		final double[] coef = new double[order];
		Arrays.fill(coef, 1);
		for (int k = 0; k < order; k++) {
			final double d = index - xs[start + k];
			for (int j = 0; j < order; j++) {
				if (k != j)
					coef[j] *= d / (xs[start + j] - xs[start + k]);
				if (ListInterpolator.interrupted)
					break;
			}
			if (ListInterpolator.interrupted)
				break;
		}
		return coef;
	}

}
