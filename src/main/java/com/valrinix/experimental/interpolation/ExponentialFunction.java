/*
 * Represents the curve exp(a)·exp(b·x), which equals e^(a+bx), over a sampled grid's domain and
 * codomain. The two parameters also serve as its samples. Its name is built by placing the
 * parameter values between label strings that are computed once when the class loads.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

public class ExponentialFunction extends AbstractCurveFunction {

    public ExponentialFunction(final Grid2D delegate, final double a, final double b) {
        super (delegate.getDomain (), delegate.getCodomain ());
        parameters = new double[] { a, b };
    }

    @Override public double apply(final double x) {
        // For example, a = 0, b = 1 and x = 2 give 1·e² ≈ 7.389.
        return Math.exp (parameters[0]) * Math.exp (x * parameters[1]);
    }

    @Override public String[] getLabels() {
        return names;
    }

    @Override public double[] getSamples() {
        // Returns the parameter array itself, so a caller writing into it changes the curve.
        return parameters;
    }

    @Override public String getName() {
        // The labels are joined in the order index 1, then a, then indexes 0 and 3, then b, then
        // index 2; the label order does not follow the parameter order.
        return decodedLabels[1] + parameters[0] + decodedLabels[0] + decodedLabels[3] + parameters[1] + decodedLabels[2];
    }

    private static final String[] names                                       = { "", "" };

    private double[]              parameters;

    private static char[] xorToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] ^= 50;
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by its index mod 5, then interns
	 * the result.
	 */
	private static String decryptString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] = (char)(chars[i] ^ (
			i % 5 == 0 ? 57 :
			i % 5 == 1 ? 117 :
			i % 5 == 2 ? 37 :
			i % 5 == 3 ? 103 :
			50 ));
		}
		return new String(chars).intern();
	}

	private static String[] decodedLabels = {

	decryptString(xorToChars("")), decryptString(xorToChars("")), decryptString(xorToChars("")), decryptString(xorToChars("")), };

}
