/*
 * Represents a fitted straight line on top of AbstractFittedFunction, which stores the slope and
 * intercept as its two parameters and keeps the residual as the standard error. evaluate reads the
 * parameter array back to compute a point. getDescription renders the equation as text from the
 * formatted numbers, the first variable name and getValue(). translate passes the same values to
 * Distribution.create and formats the result under a given name.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.AbstractFittedFunction;
import com.valrinix.util.math.Distribution;

/**
 * Linear regression function
 */
public class LinearFunction extends AbstractFittedFunction {

  /**
   * Constructor
   * @param slope The slope
   * @param intercept The intercept
   * @param residual The residual
   */
  public LinearFunction(double slope, double intercept, double residual) {
    // Two parameters: index 0 holds the slope and index 1 the intercept, and evaluate,
    // getDescription and translate all rely on that order.
    super(2);
    super.setValues(new double[]{slope, intercept});
    super.setStandardError(residual);
  }

  /** {@inheritDoc} */
  @Override
  public double evaluate(double[] params) {
    double[] data = getParameters();
    // Only the first input coordinate is read; for example, slope 2, intercept 1 and x = 3 give
    // 2·3 + 1 = 7.
    return data[0] * params[0] + data[1];
  }

  @Override
  public String getDescription() {
    // Label pieces from strings sit between the slope, the variable name, the intercept and
    // getValue(), in that fixed order.
    return NumberFormatter2.formatValueAuto(getParameters()[0]) + strings[0] + getNames()[0] + strings[1] + NumberFormatter2.formatValueAuto(getParameters()[1]) + strings[2] + NumberFormatter2.formatValueAuto(getValue());
  }

  @Override
  public String translate(String name, String units) {
    // Distribution.create takes the intercept before the slope, so the indices appear swapped
    // relative to the parameter array.
    return Distribution.create(units, getParameters()[1], getParameters()[0], getNames()[0], getValue()).format(name);
  }

    /**
     * Only a one-character input has its char XORed with 0xd here; longer input is returned
     * unchanged.
     */
    private static char[] toMaskedChars(String str) {
        final char[] value = str.toCharArray();
        if (value.length == 1) {
          value[0] ^= 0xd;
        }
        return value;
    }

    /**
     * Works in place on the array it is given, XORing each char with one of five keys picked by
     * index modulo 5, and interns the result.
     */
    private static String fromMaskedChars(final char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 2;
              break;
            case 1:
              key = 67;
              break;
            case 2:
              key = 55;
              break;
            case 3:
              key = 91;
              break;
            default:
              key = 13;
              break;
          }
          value[i] ^= key;
        }
        return new String(value).intern();
    }

    /**
     * Built once at class load; getDescription reads indices 0 to 2.
     */
    private static String[] strings =  {
            fromMaskedChars(toMaskedChars("")),
            fromMaskedChars(toMaskedChars("")),
            fromMaskedChars(toMaskedChars(""))
    };
}
