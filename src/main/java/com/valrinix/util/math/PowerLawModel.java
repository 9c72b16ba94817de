package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

import java.util.Formatter;

/**
 * A mathematical model representing the power law relation between the
 * value of the dependent variable and the value of the independent variable.
 */
public class PowerLawModel extends Distribution {

	public PowerLawModel(String dependentLabel, double a, double b,
		String independentLabel, double zerothOrder) {
		super(dependentLabel, a, b, independentLabel, zerothOrder);
	}

	/**
	 * Returns the formula of the model.
	 *
	 * @return Formula of the model.
	 */
	@Override
	public String getLabel() {
		String formatString = formatValue(paramA) + strings[0] + SUFFIX + strings[2] + //$NON-NLS-1$
			formatValue(paramB) + //$NON-NLS-1$
			strings[1] + formatValue(paramC); //$NON-NLS-1$

		String res = String.format(formatString, paramA, unit, paramB, paramC);

		return res;
	}

	@Override
	public String format(String independentLabel) {
		final boolean debug_cy = Distribution.verbose;

		Formatter fmt = new Formatter();

		fmt.format(strings[5], independentLabel, label, paramA); //$NON-NLS-1$

		fmt.format(strings[6], independentLabel, label, paramB); //$NON-NLS-1$

		fmt.format(strings[4], independentLabel, label, 0.0); //$NON-NLS-1$

		fmt.format(strings[3], independentLabel, label, paramC); //$NON-NLS-1$

		String res = fmt.toString();

		if (Memento.counter != 0) {
			Distribution.verbose = !debug_cy;
		}

		return res;
	}

	/**
	 * @param x
	 *        The point in the domain at which the function is to be evaluated.
	 * @return The power term at x, paramC and the derivative of the power term
	 *         along x.
	 */
	@Override
	public double[] gradient(double x) {
		double xPowB = paramA * Math.pow(x, paramB);

		double v1 = paramC;
		double v2 = xPowB / x * paramB;

		return new double[] { xPowB, v1, v2 };
	}
	private static char[] scrambleChars(String s) {
		char[] chars = s.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= 0x40;
	    }
	    return chars;
	}

	private static String[] strings = { unscramble(scrambleChars("")), unscramble(scrambleChars("")), unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")),
		unscramble(scrambleChars("")) };

	private static String unscramble(char[] cypher) {
		char[] chars = cypher;

		for (int i = 0, _length = cypher.length; i < _length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] ^= key;
		}

		return new String(chars).intern();
	}
}
