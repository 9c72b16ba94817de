package com.valrinix.util.math.function;

import com.valrinix.util.Easing;
import com.valrinix.util.math.Distribution;

/**
 * transforms the results of some ParametricFunction
 */
public class TransformedFunction implements ParametricFunction {
	/**
	 * the untransformed function
	 */
	private final ParametricFunction inner;

	private final double paramA;

	private final double paramB;
	private final boolean invert;

	/**
	 * create a new transformed function
	 * @param eqn a base equation
	 * @param b a parameter of a transformation function
	 * @param c a parameter of a transformation function
	 * @param invert if true, inverts the transformation
	 */
	public TransformedFunction(ParametricFunction eqn, double b, double c,
			boolean invert) {
		inner = eqn;
		this.paramA = b;
		this.paramB = c;
		this.invert = invert;
	}

	@Override
	public int getParameterCount() {
		return inner.getParameterCount();
	}

	@Override
	public int getVariableCount() {
		return inner.getVariableCount();
	}

	@Override
	public double evaluate(double[] x, double[] parms) {
		return Easing.interpolate(inner.evaluate(x,parms), paramA, paramB, invert);
	}

	public ParametricFunction getInner() {
		return inner;
	}
	
	@Override
	public Distribution toTerm(String var, String varUnit, double[] params,
			double scale) {
		throw new UnsupportedOperationException(unsupportedMessage);
	}
	
	// obfuscation
	private static String unsupportedMessage = decodeString(decodeChars(""));
	static private char[] decodeChars(String content) {
		char[] cs = content.toCharArray();
		if (cs.length == 1) { // if there's no string, it's gonna crash
			cs[0] ^= 20;
		}
		return cs;
	}
						

	static private String decodeString(char[] cs) {
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i] ^= (i % 5) == 0 ? 120 : (i % 5) == 1 ? 30 : (i % 5) == 2 ? 13
					: (i % 5) == 3 ? 11 : 20;
		}
		return new String(cs).intern();
	}
}
