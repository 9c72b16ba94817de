/*
 * Fits the data with a Polynomial at construction and keeps two fitted coefficients plus the
 * residual standard error in the inherited fields. evaluate predicts from the first argument with
 * the stored Polynomial. getDescription formats the coefficients, label and error with this
 * class's messages, and translate passes the same values to Distribution.
 */
package com.valrinix.util.math;

import com.valrinix.util.NumberFormatter2;

/**
 * Fitted polynomial function wrapper.
 */
public class PolynomialModel extends AbstractFittedFunction {

    @Override
    public double evaluate(double[] dArgument) {
        // After construction values always has length 2, so exactly one argument is accepted.
        if (dArgument.length != values.length - 1)
            throw new ArrayIndexOutOfBoundsException(
                    strings[3] +
                    dArgument.length +
                    strings[5] +
                    values.length +
                    strings[4]);
        return polynomial.predict(dArgument[0]);
    }

    @Override
    public String getDescription() {
        // A null labels array is tolerated here and adds no label text.
        return NumberFormatter2.formatValueAuto(values[1]) + strings[2] +
                NumberFormatter2.formatValueAuto(values[0]) + strings[0] +
                (labels == null ? "" : labels[0]) + strings[1] +
                NumberFormatter2.formatValueAuto(standardError);
    }

    @Override
    public String translate(String oilCalc, String dateKey) {
        // Unlike getDescription, this reads getNames()[0] with no null check, so labels must be
        // set before calling.
        Distribution distribution = Distribution.create(dateKey, getParameters()[1], getParameters()[0],
                getNames()[0], getValue());
        return distribution.format(oilCalc);
    }

    Polynomial polynomial;

    public PolynomialModel(double[][] data, int newDegree) {
        super(2);
        polynomial = new Polynomial(data.length, 2, newDegree, true);
        double[] parameters = polynomial.fit(data);
        // The fit's first coefficient is dropped: values keeps parameters[1] and parameters[2] and
        // replaces the array allocated by super(2).
        values = new double[]{parameters[1], parameters[2]};
        standardError = polynomial.residualStandardError(data);
    }

    private static char[] toMaskedChars(String value) {
        char[] result = value.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ 70);
        }
        return result;
    }

    /**
     * Uses the same in-place XOR rewrite as the base class but with its own keys; both classes
     * keep private copies, so their message tables are independent.
     */
    private static String decodeString(char[] buffer) {
        for (int z = 0, len = buffer.length; z < len; z++) {
            int key = 70;
            switch (z % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 70;
                    break;
            }
            buffer[z] = (char) (buffer[z] ^ key);
        }
        return new String(buffer).intern();
    }

    private static String[] strings = new String[]{
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")),
            decodeString(toMaskedChars(""))
    };
}
