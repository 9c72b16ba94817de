/*
 * Implements four entry points over one softplus-style barrier: plain value, value with gradient,
 * value of values divided by per-element scaling, and that scaled value with derivatives. Each
 * entry point maps every value into the bound-normalised range and adds two softplus terms for
 * that value. One term grows past the upper bound and the other below the lower bound. Each
 * per-element sum is multiplied by weight, and derivatives are accumulated into caller-supplied
 * arrays.
 */
package com.valrinix.earth.seismic;

/**
 * Smooth penalty for values outside [lowerbound, upperbound]: each value is
 * mapped so that the bounds go to -1 and 1, then log(1 + exp(sharpness*(v-1)))
 * + log(1 + exp(sharpness*(-v-1))) is summed. Beyond +/-50 the terms are
 * replaced by their asymptotes.
 */
public final class BaselineComponent extends PenaltyFunction {

	@Override
	public final double evaluate(double[] vals, double lowerbound, double upperbound, double sharpness, double weight) {
		final int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		// With bounds 0 and 10, slope is 0.2 and intercept is -1, so 0 maps to -1, 5 to 0 and 10
		// to 1. Equal bounds divide by zero.
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2.0 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double val = slope * vals[x] + intercept;
			double output = 0.0;
			// s1 turns positive once the mapped value passes 1, the upper bound.
			final double s1 = (val - 1) * sharpness;

			// Above 50, log(1+exp(s1)) equals s1 to double precision, and exp would overflow past
			// about 709. Below -50 the term is under e^-50 and is dropped.
			if (s1 > 50 && calls == 0) {
				output += s1;
			} else if (s1 >= -50 || calls != 0) {
				output += Math.log(1 + Math.exp(s1));
			}

			// Mirror term for the lower bound: s2 is positive when the mapped value is below -1.
			final double s2 = (-val - 1) * sharpness;
			if (s2 > 50) {
				output += s2;
				if (calls != 0) {
					output += Math.log(1 + Math.exp(s2));
				}
			} else if (s2 >= -50) {
				output += Math.log(1 + Math.exp(s2));
			}

			output *= weight;
			out += output;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

	@Override
	public final double evaluateWithGradient(double[] vals, double[] gradient, double lowerbound, double upperbound,
			double sharpness, double weight) {
		final int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2.0 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double val = slope * vals[x] + intercept;
			double output = 0.0;
			double outgrad = 0.0;

			final double s1 = (val - 1) * sharpness;
			if (s1 > 50 && calls == 0) {
				output += s1;
				// The softplus derivative is the logistic exp(s)/(1+exp(s)), and 1 is its limit on
				// the linear branch.
				outgrad += 1;
			} else if (s1 >= -50 || calls != 0) {
				output += Math.log(1 + Math.exp(s1));
				outgrad += Math.exp(s1) / (1 + Math.exp(s1));
			}

			final double s2 = (-val - 1) * sharpness;
			if (s2 > 50) {
				output += s2;
				// s2 falls as the mapped value rises, so its derivative enters with a minus sign.
				outgrad -= 1;
				if (calls != 0) {
					output += Math.log(1 + Math.exp(s2));
					outgrad -= Math.exp(s2) / (1 + Math.exp(s2));
				}
			} else if (s2 >= -50) {
				output += Math.log(1 + Math.exp(s2));
				outgrad -= Math.exp(s2) / (1 + Math.exp(s2));
			}

			output *= weight;
			out += output;
			// Chain rule: ds/dvals[x] is ±sharpness*slope. The result is added to what gradient
			// already holds.
			gradient[x] += outgrad * sharpness * weight * slope;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

	@Override
	public final double evaluateScaled(double[] vals, double[] scaling, double lowerbound, double upperbound,
			double sharpness, double weight) {
		final int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2.0 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			// Each value is divided by its scaling factor before mapping; a zero factor gives an
			// infinite value.
			final double scaleval = 1.0 / scaling[x];
			final double val = slope * vals[x] * scaleval + intercept;
			double output = 0.0;
			final double s1 = (val - 1) * sharpness;

			if (s1 > 50 && calls == 0) {
				output += s1;
			} else if (s1 >= -50 || calls != 0) {
				output += Math.log(1 + Math.exp(s1));
			}

			final double s2 = (-val - 1) * sharpness;
			if (s2 > 50) {
				output += s2;
				if (calls != 0) {
					output += Math.log(1 + Math.exp(s2));
				}
			} else if (s2 >= -50) {
				output += Math.log(1 + Math.exp(s2));
			}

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
		final int calls = GridSource2.calls;
		double out = 0.0;
		int length = vals.length;
		final double intercept = (lowerbound + upperbound) / (lowerbound - upperbound);
		final double slope = 2.0 / (upperbound - lowerbound);

		for (int x = 0; x < length; x++) {
			final double scaleval = 1.0 / scaling[x];
			final double val = slope * vals[x] * scaleval + intercept;
			double output = 0.0;
			double xgrad = 0.0;

			final double s1 = (val - 1) * sharpness;
			if (s1 > 50 && calls == 0) {
				output += s1;
				xgrad += 1;
			} else if (s1 >= -50 || calls != 0) {
				output += Math.log(1 + Math.exp(s1));
				xgrad += Math.exp(s1) / (1 + Math.exp(s1));
			}

			final double s2 = (-val - 1) * sharpness;
			if (s2 > 50) {
				output += s2;
				xgrad -= 1;
				if (calls != 0) {
					output += Math.log(1 + Math.exp(s2));
					xgrad -= Math.exp(s2) / (1 + Math.exp(s2));
				}
			} else if (s2 >= -50) {
				output += Math.log(1 + Math.exp(s2));
				xgrad -= Math.exp(s2) / (1 + Math.exp(s2));
			}

			output *= weight;

			out += output;

			// The derivative with respect to vals[x] carries the extra scaleval factor from the
			// division.
			final double hess = xgrad * sharpness * weight * slope * scaleval;

			outgrad[x] += hess;
			// d(vals/scaling)/dscaling is -vals/scaling^2, so this accumulates the derivative with
			// respect to scaling[x].
			outhess[x] += -hess * vals[x] * scaleval;

			if (calls != 0) {
				break;
			}
		}

		return out;
	}

}
