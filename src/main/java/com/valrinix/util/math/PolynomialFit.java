/*
 * Wraps a PlaneFitter sized to the row count as a fitted function. The constructor stores the
 * coefficients from fitPlane and the error from rmse; evaluate predicts through that same fitter;
 * and getDescription prints the coefficients with their labels and the error. Texts come from the
 * strings array, built by ars and dis when the class loads.
 */
package com.valrinix.util.math;

import com.valrinix.util.NumberFormatter2;

import org.apache.commons.lang.NotImplementedException;

public class PolynomialFit extends AbstractFittedFunction {
    /**
     * Texts for getDescription (indices 0 to 2), the translate message (3) and the evaluate
     * message (4 to 6).
     */
    private static String[] strings = {dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),
                                dis(ars("")),};
    PlaneFitter kernel;

    /**
     * values and standardError are inherited fields filled from kernel. kernel is kept because
     * evaluate predicts through it rather than from values.
     */
    public PolynomialFit(double[][] allItems) {
        super(2);
        kernel = new PlaneFitter(allItems.length);
        values = kernel.fitPlane(allItems);
        standardError = kernel.rmse(allItems);
    }

    @Override
    public String getDescription() {
        // Reads values[0] to values[2], so the fit must yield at least three coefficients; the
        // first two are paired with labels[0] and labels[1].
        return NumberFormatter2.formatValueAuto(values[0]) + strings[1] + labels[0] + strings[0]
                + NumberFormatter2.formatValueAuto(values[1]) + strings[1] + labels[1] + strings[0]
                + NumberFormatter2.formatValueAuto(values[2]) + strings[2] + NumberFormatter2.formatValueAuto(standardError);
    }

    @Override
    public double evaluate(double[] arguments) {
        // Missing arguments default to 0; for example, one argument evaluates at (x, 0).
        double x = 0;
        double y = 0;
        if (arguments.length > 0) {
            x = arguments[0];
        }
        if (arguments.length > 1) {
            y = arguments[1];
        }
        // With three coefficients, at most two arguments pass. A third throws here, after x and y
        // are read but before predict runs.
        if (arguments.length > values.length - 1) {
            throw new ArrayIndexOutOfBoundsException(strings[5] + arguments.length + strings[6] + values.length + strings[4]);
        }
        return kernel.predict(x, y);
    }

    @Override
    public String translate(String units1, String units2) {
        // Unit translation is not supported; every call throws.
        throw new NotImplementedException(strings[3]);
    }

    /**
     * Only a one-character array is changed, by XOR with 't'; arrays of other lengths are returned
     * as they are.
     */
    private static char[] ars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 't';
        }
        return array;
    }

    /**
     * XORs each char in place with a key cycling through five values by position, so the caller's
     * array is modified. Then it returns the interned String.
     */
    private static String dis(char[] c) {
        int i, length;
        char[] result = c;

        for (i = 0, length = result.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 22;
                    break;
                case 4:
                default:
                    key = 116;    // 't'
                    break;
            }
            result[i] ^= key;
        }

        return new String(result).intern();
    }
}
