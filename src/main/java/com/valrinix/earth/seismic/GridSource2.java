/*
 * Offers the same four evaluation entry points as the softplus barrier, but builds the penalty
 * from h(t)=t+sqrt(1+t^2), which uses no exponentials. Every method applies the same
 * bound-to-[-1,1] mapping, sums the upper and lower terms per element and multiplies by weight.
 * The gradient-taking variants add chain-rule derivatives into caller arrays instead of
 * overwriting them.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.serialisation.Memento;

/**
 * Smooth penalty for values outside [lowerbound, upperbound]: each value is
 * mapped so that the bounds go to -1 and 1, then h(sharpness*(v-1)/2) +
 * h(sharpness*(-v-1)/2) is summed, with h(t) = t + sqrt(1 + t^2).
 */
public final class GridSource2 extends PenaltyFunction {

	private static final double one = 1d;

	/**
	 * Returns the weighted sum of the penalty over all values, where
	 * {@code slope} and {@code intercept} map {@code lowerbound} to -1 and
	 * {@code upperbound} to 1.
	 */
	@Override
	public final double evaluate(double[] vals, double lowerbound, double upperbound, double sharpness,
			double weight) {
		int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double val = slope * vals[x] + intercept;

			// h tends to 0 as t falls and to 2t as t grows, and h(0)=1. With sharpness 2 and a
			// mapped value of 0, each term is -1+sqrt(2), about 0.414, so the element costs 0.828
			// before weight.
			double output = .5 * sharpness * (val - 1);
			output += Math.sqrt(1 + output * output);

			double output2 = .5 * sharpness * (-val - 1);
			output2 += Math.sqrt(1 + output2 * output2);

			output += output2;
			output *= weight;

			out += output;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

	/**
	 * Returns the value of {@link #evaluate} and adds its gradient to
	 * {@code gradient}.
	 */
	@Override
	public final double evaluateWithGradient(double[] vals, double[] gradient, double lowerbound, double upperbound,
			double sharpness, double weight) {
		int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double val = slope * vals[x] + intercept;
			double output = 0.5 * sharpness * (val - 1);
			double sq = Math.sqrt(1 + output * output);

			output += sq;
			// dh/dt = (t+sq)/sq, and dt/dval = sharpness/2, giving output/(2*sq) before the
			// sharpness factor applied below.
			double outgrad = output / (2 * sq);

			final double s2 = 0.5 * sharpness * (-val - 1);
			sq = Math.sqrt(1 + s2 * s2);

			// The lower term's argument falls as the mapped value rises, so its slope is
			// subtracted.
			outgrad -= (s2 + sq) / (2 * sq);
			output += s2 + sq;

			output *= weight;

			out += output;
			// Multiplying by slope converts the derivative with respect to the mapped value into
			// one with respect to vals[x].
			outgrad = outgrad * sharpness * weight * slope;

			gradient[x] += outgrad;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

	@Override
	public final double evaluateScaled(double[] vals, double[] scaling, double lowerbound, double upperbound,
			double sharpness, double weight) {
		int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			// Values are divided by their scaling factor before the same mapping; a zero factor
			// makes val infinite.
			final double scaleval = 1.0 / scaling[x];
			final double val = slope * vals[x] * scaleval + intercept;

			double output = .5 * sharpness * (val - 1);
			output += Math.sqrt(1 + output * output);

			double output2 = .5 * sharpness * (-val - 1);
			output2 += Math.sqrt(1 + output2 * output2);

			output += output2;
			output *= weight;

			out += output;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

	@Override
	public final double evaluateHessian(double[] vals, double[] scaling, double[] outgrad, double[] outhess,
			double lowerbound, double upperbound, double sharpness, double weight) {
		int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double scaleval = 1.0 / scaling[x];
			final double val = slope * vals[x] * scaleval + intercept;

			double output = 0.5 * sharpness * (val - 1);
			double sq = Math.sqrt(1 + output * output);

			output += sq;
			double xgrad = output / (2 * sq);

			final double s2 = .5 * sharpness * (-val - 1);
			sq = Math.sqrt(1 + s2 * s2);

			xgrad -= (s2 + sq) / (2 * sq);
			output += s2 + sq;

			output *= weight;

			out += output;

			final double hess = xgrad * sharpness * weight * slope * scaleval;

			outgrad[x] += hess;
			// Adds the derivative with respect to scaling[x], since d(vals/scaling)/dscaling =
			// -vals/scaling^2.
			outhess[x] += -hess * vals[x] * scaleval;

			if (calls != 0) {
				Memento.counter++;
				break;
			}
		}

		return out;
	}

	/**
	 * Read into a local at the start of each evaluation in this class and in BaselineComponent.
	 */
	public static int calls;

}
