/*
 * Computes parameter[0] times the single variable raised to an optional exponent taken from
 * parameter[1]. It also builds a shifted Distribution term from the same two parameters, and its
 * toString returns a fixed label built when the class loads.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;

/**
 * A power function: the first parameter times the variable raised to the
 * second parameter.
 */
public final class PowerFunction extends AbstractParametricFunction {

	/**
	 * One variable and one required parameter; the exponent is optional.
	 */
	private static final int VARIABLE_COUNT = 1;
	
	private static final int PARAMETER_COUNT = 1;

	private static final String label = decode(decode(""));

	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x34;
		}

		return chars;
	}

	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x3d; break;
				case 1: j ^= 0x06; break;
				case 2: j ^= 0x44; break;
				case 3: j ^= 0x18; break;
				default: j ^= 0x34;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	

	public PowerFunction() {
		super(VARIABLE_COUNT, PARAMETER_COUNT);
	}

	
	/**
	 * Exponent defaults to 0, so a single parameter yields the constant parameter[0]. For example,
	 * {3, 2} with variable {4} gives 3 * 16 = 48, while {3} gives 3, and Math.pow(0, 0) is 1.
	 */
	@Override
	public double evaluate(double[] variable, double[] parameter) {
		double exponent = 0;
		if (parameter.length > 1) exponent = parameter[1];
		return parameter[0] * Math.pow(variable[0], exponent);
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Passes parameter[0] before parameter[1], the reverse of LinearFunction.toTerm, and needs
	 * both entries.
	 */
	@Override
	public Distribution toTerm(String label, String termUnit,
			double[] parameter, double timeResolution) {
		return Distribution.createShifted(label, parameter[0], parameter[1],
				termUnit, timeResolution);
	}

}
