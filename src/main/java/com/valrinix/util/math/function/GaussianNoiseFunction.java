/*
 * Draws normally distributed samples from one static Random shared by every caller. evaluate
 * returns variable[0] times a standard normal draw plus an optional bias. addNoise shifts a
 * Quantity by noise sized from its absolute error. The two sampleWithinBounds overloads keep
 * drawing until a sample falls within [lower, upper], and throw ValidationException when the
 * attempt count runs out. toTerm is not supported.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.Distribution;

import java.util.Random;

import org.jscience.physics.quantities.Quantity;

/**
 * A function adding Gaussian noise, scaled by its first variable, to an
 * optional bias given as its second variable.
 */
public final class GaussianNoiseFunction extends AbstractParametricFunction {

	private static final int VARIABLE_COUNT = 1;
	private static final int PARAMETER_COUNT = 0;
	public static final int MAX_ATTEMPTS = 1000;

	private static Random random = new Random();
	private static final String label = decode(decode(""));

	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x62;
		}

		return chars;
	}

	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x53; break;
				case 1: j ^= 0x3e; break;
				case 2: j ^= 0x7b; break;
				case 3: j ^= 0x0e; break;
				default: j ^= 0x62;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	
	
	public GaussianNoiseFunction() {
		super(VARIABLE_COUNT, PARAMETER_COUNT);
	}


	@Override
	public double evaluate(double[] variable, double[] parameter) {
		double bias = 0;
		// With a one-element variable the bias stays 0. For example, variable {2, 5} returns 5
		// plus twice a standard normal draw.
		if (variable.length > 1) bias = variable[1];
		return variable[0] * random.nextGaussian() + bias;
	}

	@Override
	public String toString() {
		return label;
	}

	public static Quantity addNoise(Quantity input) {
		// The noise amplitude is the quantity's absolute error as given by NumberFormatter2, so an
		// amount with error 0.1 is shifted by a draw with standard deviation 0.1.
		double error = NumberFormatter2.absoluteErrorIn(input);
		double value = input.getAmount() + gaussian(error);
		return Quantity.valueOf(value, input.getUnit());
	}

	public static double gaussian(double amplitude) {
		return amplitude * random.nextGaussian();
	}

	public static Quantity sampleWithinBounds(Quantity mean, Quantity lower,
			Quantity upper) {

		// This unit check runs only when assertions are enabled.
		assert (mean.getUnit().isCompatible(lower.getUnit()) && mean.getUnit()
				.isCompatible(upper.getUnit()));

		// Every retry adds fresh noise to the mean itself rather than to the previous sample, so
		// rejected draws never make the result drift.
		Quantity baseline = mean;

		Quantity result;

		// steps is decremented before the bounds test, so the loop draws at most MAX_ATTEMPTS
		// samples, and steps reaching 0 is what leads to the exception.
		int steps = MAX_ATTEMPTS;

		do {
			result = addNoise(baseline);
		} while ((--steps > 0) && (result.doubleValue() < lower.doubleValue() ||
				result.doubleValue() > upper.doubleValue()));

		if (steps <= 0) {
			throw new ValidationException(
					String.format(messages[1], mean.getClass().getName(),
							MAX_ATTEMPTS, lower, upper));
		}

		return result;
	}

	public static double sampleWithinBounds(double mean, double amplitude,
			double lower, double upper) {

		double value;

		int steps = MAX_ATTEMPTS;

		do {
			// Same rejection loop for plain doubles: mean plus amplitude times a standard normal
			// draw, at most MAX_ATTEMPTS times.
			value = mean + gaussian(amplitude);
		} while ((--steps > 0) && (value < lower || value > upper));

		if (steps <= 0) {
			throw new ValidationException(
					String.format(messages[0], MAX_ATTEMPTS, lower, upper));
		}

		return value;
	}

	@Override
	public Distribution toTerm(String label, String termUnit,
			double[] parameter, double timeResolution) {
		// not supported for the noise function
		throw new UnsupportedOperationException(messages[2]);
	}

	private static String[] messages = {
			decode(decode("")),
			decode(decode("")),
			decode(decode(""))
	};
}
