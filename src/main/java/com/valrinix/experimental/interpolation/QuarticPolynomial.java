/*
 * Represents the polynomial a + bx + cx² + dx³ + ex⁴ over a sampled grid's domain and codomain.
 * The five coefficients also serve as its samples. Its name is assembled from the constant term,
 * sign-formatted later terms and label strings computed once when the class loads.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.serialisation.Memento;

public class QuarticPolynomial extends AbstractCurveFunction {

    public QuarticPolynomial(final Grid2D delegate, final double a, final double b, final double c, final double d,
                             final double e) {
        super (delegate.getDomain (), delegate.getCodomain ());
        coefficients = new double[] { a, b, c, d, e };
    }

    @Override public double apply(final double x) {
        int t = instanceCount;
        // Powers are formed by repeated multiplication. Example: coefficients 1, 2, 0, 0, 1 at x =
        // 2 give 1 + 4 + 0 + 0 + 16 = 21.
        final double result = coefficients[0] + (x * coefficients[1]) + (x * x * coefficients[2]) + (x * x * x * coefficients[3]) +
               x * x * x * x * coefficients[4];

        if (Memento.counter != 0) {
            instanceCount = t + 1;
        }
        return result;
    }

    @Override public String[] getLabels() {
        return names;
    }

    @Override public double[] getSamples() {
        // Returns the coefficient array itself, so writes into it change the polynomial.
        return coefficients;
    }

    @Override public String getName() {
        int t = instanceCount;
        // The constant term is printed raw. Terms b to e go through formatTerm, each followed by
        // the label at index 0, 2, 3 or 4, and the label at index 1 leads.
        final String result = decodedLabels[1] + coefficients[0] + formatTerm (coefficients[1]) + decodedLabels[0] +
                        formatTerm (coefficients[2]) + decodedLabels[2] + formatTerm (coefficients[3]) + decodedLabels[3] +
                        formatTerm (coefficients[4]) + decodedLabels[4];

        if (t != 0) {
            Memento.counter++;
        }
        return result;
    }

    /**
     * A negative term gets label 6 and its magnitude; −3.0 prints as label 6 then "3.0". Anything
     * else gets label 5 and its value, and −0.0 is not below 0, so it prints as label 5 then
     * "-0.0".
     */
    private String formatTerm(final double term) {
        if (term < 0) { return decodedLabels[6] + Math.abs (term); }
        return decodedLabels[5] + term;
    }

    private static final String[] names                                           = { "", "", "", "", "" };

    private double[]              coefficients;

    private static char[] xorToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 108;
        return chars;
    }

    /**
     * XORs each character in place with one of five keys cycled by index mod 5, then interns the
     * result.
     */
    private static String decryptString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] = (char) (chars[i] ^ (
                    i % 5 == 0 ? 63 :
                            i % 5 == 1 ? 106 :
                                    i % 5 == 2 ? 51 :
                                            i % 5 == 3 ? 92 :
                                                    108));
        }
        return new String(chars).intern();
    }

    /**
     * Seven labels are built once at class initialization; formatTerm uses indexes 5 and 6.
     */
    private static String[] decodedLabels = {

            decryptString(xorToChars("")), decryptString(xorToChars("")), decryptString(xorToChars("")),
            decryptString(xorToChars("")), decryptString(xorToChars("")), decryptString(xorToChars("")),
            decryptString(xorToChars("")), };

}
