/*
 * Implements a parametric function with no variables and one parameter, whose value is that
 * parameter whatever the input. It converts itself to a simple Distribution that carries the
 * parameter as its value.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;

/**
 * A constant function whose value is its first parameter.
 */
public final class ConstantFunction extends AbstractParametricFunction {

	private static final int VARIABLE_COUNT = 0;
	
	private static final int PARAMETER_COUNT = 1;

	private static final String label = decode(decode(""));

	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x5d;
		}

		return chars;
	}

	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x76; break;
				case 1: j ^= 0x58; break;
				case 2: j ^= 0x01; break;
				case 3: j ^= 0x12; break;
				default: j ^= 0x5d;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	
	
	public ConstantFunction() {
		super(VARIABLE_COUNT, PARAMETER_COUNT);
	}

	@Override
	public double evaluate(double[] variable, double[] parameter) {
		return parameter[0];
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public Distribution toTerm(String label, String termUnit,
			double[] parameter, double timeResolution) {
		return Distribution.createSimple(label, parameter[0], termUnit,
				timeResolution);
	}


}
