/*
 * Computes parameter[0]*variable[0] + parameter[1] + parameter[2]*variable[1], where a missing
 * trailing parameter or a missing second variable counts as zero. toTerm hands the first two
 * parameters to Distribution.create.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;

/**
 * A linear function of up to two variables.
 */
public final class PlanarFunction extends AbstractParametricFunction {

	private static final int VARIABLE_COUNT = 1;
	
	private static final int PARAMETER_COUNT = 1;

	public static final String label = decode(decode(""));

	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x60;
		}

		return chars;
	}

	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x24; break;
				case 1: j ^= 0x6c; break;
				case 2: j ^= 0x10; break;
				case 3: j ^= 0x6b; break;
				default: j ^= 0x60;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	
	
	public PlanarFunction() {
		super(VARIABLE_COUNT, PARAMETER_COUNT);
	}

	@Override
	public double evaluate(double[] variable, double[] parameter) {
		double result = 0;
		double secondSlope = 0;
		double secondVariable = 0;
		// For example, parameter {2, 1, 3} and variable {4, 5} give 8 + 1 + 15 = 24, while
		// parameter {2} and variable {4} give just 8.
		result += parameter[0] * variable[0];
		if (parameter.length > 1) result += parameter[1];
		if (parameter.length > 2) secondSlope = parameter[2];
		if (variable.length > 1) secondVariable = variable[1];
		result += secondSlope * secondVariable;
		return result;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public Distribution toTerm(String label, String termUnit,
			double[] parameter, double timeResolution) {
		// Unlike evaluate, this reads parameter[1], so it needs at least two parameters; the
		// constant term is passed before the slope.
		return Distribution.create(label, parameter[1], parameter[0], termUnit,
				timeResolution);
	}

}
