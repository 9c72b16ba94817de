/*
 * Fitted plane in two inputs: the result is an intercept plus a weighted sum of the first two
 * coordinates. AbstractFittedFunction holds the three coefficients and the standard error set in
 * the constructor. evaluate computes values from the parameter array, getDescription builds an
 * equation string from the coefficients, the variable names and getValue(), and translate is
 * refused.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.AbstractFittedFunction;
import com.valrinix.util.serialisation.Memento;

public class LinearFunction2 extends AbstractFittedFunction {
    /**
     * Four label pieces built at class load; index 0 is the message of translate's exception, and
     * indices 1 to 3 are joined into getDescription.
     */
    private static String s[] = {decodeString(toMaskedChars("")), decodeString(toMaskedChars("")),
            decodeString(toMaskedChars("")), decodeString(toMaskedChars(""))};

    public LinearFunction2(double d, double d2, double d3, double d4) {
        // Three parameters: index 0 is the intercept, index 1 weights the first input and index 2
        // the second.
        super(3);
        setValues(new double[]{d, d2, d3});
        setStandardError(d4);
    }

    @Override
    public double evaluate(double x[]) {
        boolean localEn = ModelAdapter.enabled;
        double[] pars = getParameters();
        double x0 = 0.0;
        double x1 = 0.0;
        // Missing coordinates count as zero, so an empty array yields the intercept alone and a
        // one-element array drops the second term.
        if (x.length > 0) {
            x0 = x[0];
        }
        if (x.length > 1) {
            x1 = x[1];
        }
        // For example, parameters {1, 2, 3} and x = {4, 5} give 2·4 + 3·5 + 1 = 24.
        double result = pars[1] * x0 + pars[2] * x1 + pars[0];
        if (Memento.counter != 0) {
            ModelAdapter.enabled = !localEn;
        }
        return result;
    }

    @Override
    public String getDescription() {
        boolean localEn = ModelAdapter.enabled;
        // Concatenates the three parameters in array order, the two variable names and getValue(),
        // separated by label pieces from s.
        String descStr = NumberFormatter2.formatValueAuto(
                getParameters()[0]) + s[2] + getNames()[0] + s[1] + NumberFormatter2.formatValueAuto(
                getParameters()[1]) + s[2] + getNames()[1] + s[1] + NumberFormatter2.formatValueAuto(
                getParameters()[2]) + s[3] + NumberFormatter2.formatValueAuto(getValue());
        if (localEn) {
            Memento.counter++;
        }
        return descStr;
    }

    @Override
    public String translate(String varname, String datastr) {
        // Always throws UnsupportedOperationException, so callers cannot obtain a translated form
        // of this function.
        throw new UnsupportedOperationException(s[0]);
    }

    /**
     * Only a one-character input is XORed with 2 here; longer input is returned unchanged.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 2);
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys picked by index modulo 5 and interns the
     * result.
     */
    private static String decodeString(char[] mask) {
        for (int i = 0, a = mask.length; i < a; i++) {
            mask[i] = (char)(mask[i] ^ ((i % 5 != 0) ?
                    (i % 5 != 1) ?
                            (i % 5 != 2) ?
                                    (i % 5 != 3) ?
                                            2
                                            :
                                            38
                                    :
                                    49
                            :
                            92
                    :
                    60));
        }
        return new String(mask).intern();
    }

}
