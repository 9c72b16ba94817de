/*
 * Computes parameter[0] times the single variable plus an optional bias taken from parameter[1].
 * It also turns its parameters into a Distribution term, and its toString returns a fixed label
 * built when the class loads.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;

/**
 * A linear function of degree one.
 */
public final class LinearFunction extends AbstractParametricFunction {

	/**
	 * The counts passed to the superclass: one variable and one required parameter, with the bias
	 * optional.
	 */
	private static final int VARIABLE_COUNT = 1;
	
	private static final int PARAMETER_COUNT = 1;

	private static final String label = decode(decode(""));

	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x2b;
		}

		return chars;
	}

	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x70; break;
				case 1: j ^= 0x1c; break;
				case 2: j ^= 0x41; break;
				case 3: j ^= 0x29; break;
				default: j ^= 0x2b;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	
	
	public LinearFunction() {
		super(VARIABLE_COUNT, PARAMETER_COUNT);
	}

	/**
	 * Bias defaults to 0 when only one parameter is given. For example, {2, 3} with variable {4}
	 * gives 11, while {2} gives 8.
	 */
	@Override
	public double evaluate(double[] variable, double[] parameter) {
		double bias = 0;
		if (parameter.length > 1) bias = parameter[1];
		return parameter[0] * variable[0] + bias;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Reads both parameter[1] and parameter[0], so it needs two parameters even though evaluate
	 * needs only one; a shorter array raises ArrayIndexOutOfBoundsException.
	 */
	@Override
	public Distribution toTerm(String label, String termUnit,
			double[] parameter, double timeResolution) {
		return Distribution.create(label, parameter[1], parameter[0], termUnit,
				timeResolution);
	}

}
