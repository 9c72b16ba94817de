package com.valrinix.earth.seismic;

import com.valrinix.util.math.LabeledFunction;
import com.valrinix.util.math.vector.VectorMath;

import org.apache.commons.lang.ArrayUtils;

/**
 * Penalizes the filtered content of up to three traces using a Butterworth filter. It does zero phase filtering.
 *
 */

public class HeaderHolder extends LabeledFunction {
	private final int padLength = 50;
	private final int filterOrder;
	private final double poleRadius;
	private final double[] scales;

	private final double[] baseline;
	private final double[][] reference;
	private final boolean degreeMode;
	private final boolean[] fixedFlags;;

	private final int sampleCount;

	public HeaderHolder(int numpoles, double poleRatio, boolean isAngle, int sampleCount, boolean[] include,
			double[][] sources) {
		this(numpoles, poleRatio, isAngle, sampleCount, include, sources, null);
	}

	/**
	 * Sets up the filter constraint.
	 *
	 * @param numpoles      The number of poles of the filter --> filter order.
	 * @param poleRatio     The pole parameter used in the filter coefficients.
	 * @param isAngle       Are the signals angles? Then the filtered signals are
	 *                      penalized themselves instead of their difference from
	 *                      the sources.
	 * @param sampleCount   Number of samples in any vector to be filtered.
	 * @param include       Flags marking the coordinates left out of the
	 *                      constraint.
	 * @param sources       The three reference traces.
	 * @param configValues  Values stored along with the filter.
	 */
	public HeaderHolder(int numpoles, double poleRatio, boolean isAngle, int sampleCount, boolean[] include,
			double[][] sources, double[] configValues) {
		this.sampleCount = sampleCount;
		this.fixedFlags = include;
		this.filterOrder = numpoles;
		this.poleRadius = poleRatio;

		double base = isAngle ? 270. : 1.;
		double[] scalesHere = { sources[0] == null ? Double.NaN : base / VectorMath.rms(sources[0]),
				sources[1] == null ? Double.NaN : base / VectorMath.rms(sources[1]),
				sources[2] == null ? Double.NaN : base / VectorMath.rms(sources[2]),
				(sources[0] == null || sources[1] == null) ? Double.NaN
						: base / VectorMath.rms(VectorMath.divide(sources[0], sources[1])) };
		this.scales = scalesHere;
		degreeMode = isAngle;
		if (!isAngle) {
			if (include[0] || include[1]) { // The ratio reference is only built when neither of the first two is fixed
				this.reference = new double[][] { sources[0], sources[1], sources[2], null };
			} else {
				this.reference = new double[][] { sources[0], sources[1], sources[2],
						VectorMath.divide(sources[0], sources[1]) };
			}
		} else
			this.reference = new double[][] { null, null, null, null };
		this.baseline = configValues;
	}

	/**
	 * Filters the data forward and backward, padding the end with its last sample.
	 *
	 */
	private double[] zeroPhaseFilter(double[] data) {
		double endValue;
		double[] xNew = new double[sampleCount + padLength];
		int sample = 0;
		do {
			xNew[sample] = data[sample];
		} while (++sample < sampleCount);
		int index = sampleCount - 1;
		endValue = data[index];
		int pointer = sampleCount;
		do {
			xNew[pointer] = endValue;
		} while (++pointer < xNew.length);
		applyFilter(xNew, false, 50);
		ArrayUtils.reverse(xNew);
		applyFilter(xNew, true, 50);
		ArrayUtils.reverse(xNew);
		/* Drop the padding again */
		return ArrayUtils.subarray(xNew, 0, xNew.length - padLength);
	}

	/**
	 * Filters passed array in place. It does not care how the padding was done and
	 * does not remove the padding.
	 *
	 * @param x      The data to be be filtered into output of same length.
	 * @param weight When false in angle mode, the first sample starts from zero.
	 *
	 */
	private void applyFilter(double[] x, boolean weight, int padLength) {
		int order = filterOrder;
		int xLength = x.length;
		int scale = degreeMode ? -1 : 1;
		double first = x[0];
		double yminus2 = first;
		double yminus1 = first;
		double x0 = first;
		double xminus1 = first;
		if (!weight && degreeMode) {
			xminus1 = x[0];
			x[0] = 0.;
			yminus2 = 0.;
			yminus1 = 0.;
		}
		order = filterOrder % 2 == 0 ? order : order + 1;
		// One second order section per pole pair
		for (int pair = 1; pair <= order / 2; pair++) {
			double sine = Math.sin(Math.PI * (2 * pair - 1) / (2 * filterOrder));
			double a0 = 1. + 2. * poleRadius * sine + poleRadius * poleRadius;
			double gain = (degreeMode ? 1. : poleRadius * poleRadius) / a0;
			double b1 = 2. * (poleRadius * poleRadius - 1.) / a0;
			double b2 = (1. - 2. * poleRadius * sine + poleRadius * poleRadius) / a0;
			x[0] = gain * (2. * scale + 2.) * x0 - b1 * yminus1 - b2 * yminus2;
			int index = 1;
			while (index < xLength) {
				double xminus2 = xminus1;
				xminus1 = x0;
				x0 = x[index];
				x[index] = gain * (x0 + 2. * scale * xminus1 + xminus2) - b1 * yminus1 - b2 * yminus2;
				yminus2 = yminus1;
				yminus1 = x[index];
				index++;
			}
			double start = x[0];
			xminus1 = start;
			x0 = start;
			yminus2 = start;
			yminus1 = start;
			if (!weight && degreeMode) {
				x[0] = 0.;
				yminus2 = 0.;
				yminus1 = 0.;
			}
		}
	}

	private double accumulateGradient(double[] test, double[] up, double[] db, double[] gradient, int elastic) {
		double scale = scales[elastic];
		double[] ef = zeroPhaseFilter(test);
		if (!degreeMode) {
			int n = 0;
			do {
				ef[n] -= db[n];
			} while (++n < sampleCount);
		}
		double mean = 0.;
		int move = 0;
		do {
			mean += ef[move] * ef[move];
		} while (++move < sampleCount);
		double frec = Math.sqrt((double) mean / sampleCount) * scale;
		double returnValue = frec * frec;
		double[] gf = zeroPhaseFilter(ef);
		double in = 2.0 * this.scale * scale * scale / sampleCount;
		int mel = 0;
		do {
			gf[mel] *= in;
		} while (++mel < sampleCount);
		if (elastic == 3) {
			// Ratio term: chain rule through test / up
			int inrow = 0;
			do {
				double v = gf[inrow];
				v = v / up[inrow];
				gradient[inrow] += v;
				gradient[inrow + sampleCount] += -v * test[inrow];
			} while (++inrow < sampleCount);
		} else {
			// Gradient blocks are packed in order, skipping fixed coordinates
			int m = 0;
			if (elastic != 0)
				m = fixedFlags[0] ? 0 : 1;
			if (elastic == 2)
				m = fixedFlags[1] ? m : m + 1;
			int i = m * sampleCount;
			m = 0;
			do {
				gradient[i] += gf[m];
				i++;
			} while (++m < sampleCount);
		}
		return returnValue;
	}

	@Override
	public double valueAt(double[][] board, double[] dest) {
		double function = 0.;
		if (!fixedFlags[0])
			function += accumulateGradient(board[0], null, reference[0], dest, 0);
		if (!fixedFlags[1])
			function += accumulateGradient(board[1], null, reference[1], dest, 1);
		if (!fixedFlags[2])
			function += accumulateGradient(board[2], null, reference[2], dest, 2);
		function *= scale;
		return function;
	}

	@Override
	public double value(double[][] board) {
		double v = 0.;
		if (degreeMode) {
			if (!fixedFlags[0]) {
				double[] f = zeroPhaseFilter(board[0]);
				int loc = 0;
				double v2 = 0.;
				do {
					v2 += f[loc] * f[loc];
				} while (++loc < sampleCount);
				double rms = Math.sqrt((double) v2 / sampleCount) * scales[0];
				v += rms * rms;
			}
			if (!fixedFlags[1]) {
				double[] f = zeroPhaseFilter(board[1]);
				int loc = 0;
				double v2 = 0.;
				do {
					v2 += f[loc] * f[loc];
				} while (++loc < sampleCount);
				double rms = Math.sqrt((double) v2 / sampleCount) * scales[1];
				v += rms * rms;
			}
			if (!fixedFlags[2]) {
				double[] f = zeroPhaseFilter(board[2]);
				int loc = 0;
				double v2 = 0.;
				do {
					v2 += f[loc] * f[loc];
				} while (++loc < sampleCount);
				double rms = Math.sqrt((double) v2 / sampleCount) * scales[2];
				v += rms * rms;
			}
			return v;
		}
		if (!fixedFlags[0]) {
			double[] f = zeroPhaseFilter(board[0]);
			int loc = 0;
			do {
				f[loc] -= this.reference[0][loc];
			} while (++loc < sampleCount);
			double v2 = 0.;
			loc = 0;
			do {
				v2 += f[loc] * f[loc];
			} while (++loc < sampleCount);
			double rms = Math.sqrt((double) v2 / sampleCount) * scales[0];
			v += rms * rms;
		}
		if (!fixedFlags[1]) {
			double[] f = zeroPhaseFilter(board[1]);
			int loc = 0;
			do {
				f[loc] -= this.reference[1][loc];
			} while (++loc < sampleCount);
			double v2 = 0.;
			loc = 0;
			do {
				v2 += f[loc] * f[loc];
			} while (++loc < sampleCount);
			double rms = Math.sqrt((double) v2 / sampleCount) * scales[1];
			v += rms * rms;
		}
		if (!fixedFlags[2]) {
			double[] f = zeroPhaseFilter(board[2]);
			int loc = 0;
			do {
				f[loc] -= this.reference[2][loc];
			} while (++loc < sampleCount);
			double v2 = 0.;
			loc = 0;
			do{
				v2 += f[loc] * f[loc];
			}while (++loc < sampleCount);
				double rms = Math.sqrt((double) v2 / sampleCount) * scales[2];
			v += rms * rms;
		}
		
		return v;
	}
}
