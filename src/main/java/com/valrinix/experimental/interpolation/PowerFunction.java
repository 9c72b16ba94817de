/*
 * Power-law curve y = exp(a)·x^k over a Grid2D's domain and codomain. a and k are kept in a
 * two-element parameter array that apply, getSamples and getName all read.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Power function.
 *
 */
public class PowerFunction extends AbstractCurveFunction
{

  private static final String[] parameterNames = new String[]{"",""};

  private static String[] encodedStrings = new String[] {decode(prepare("")), decode(prepare("")), decode(prepare(""))};

  // exp(b) * x^k
  private double[] parameters;

  /**
   * Создание функции для описания графика.
   *
   * @param data Данные, используемые для аппроксимации.
   * @param logIntercept Натуральный логарифм множителя.
   * @param exponent Экспонента для x.
   */
  public PowerFunction(Grid2D data, double logIntercept, double exponent)
  {
    super(data.getDomain(), data.getCodomain());
    // Index 0 holds the natural log of the multiplier and index 1 the exponent; storing the log
    // keeps the multiplier exp(a) positive.
    this.parameters = new double[]{logIntercept, exponent};
  }

  @Override
  public double apply(double x)
  {
    // With a = 0 and k = 2, x = 3 gives 1·9 = 9; a negative x with a non-integer k gives NaN from
    // Math.pow.
    return Math.exp(this.parameters[0]) * Math.pow(x, this.parameters[1]);
  }

  @Override
  public String[] getLabels()
  {
    return parameterNames;
  }

  @Override
  public double[] getSamples()
  {
    // Returns the live array, so a caller that writes to it changes the function.
    return parameters;
  }

  @Override
  public String getName()
  {
    return encodedStrings[2] +
            parameters[0] +
            encodedStrings[1] +
            encodedStrings[0] +
            parameters[1];
  }

  private static char[] prepare(String s0)
  {
    char[] s1 = s0.toCharArray();
    if (s1.length ==  1)
    {
      s1[0] = (char)((char)s1[0] ^ (char)94);
    }

    return s1;
  }

  private static String decode(char[] data0)
  {
    char[] data = data0;

    for (int i = 0, l = data.length; i < l; i++)
    {
      data[i] = (char)(data[i] ^ (char) (
        (i % 5 == 0) ? 34 :
        ((i % 5 == 1) ? 30 :
        ((i % 5 == 2) ? 30 :
        ((i % 5 == 3) ? 13 :
        94)))
      ));
    }

    return new String(data).intern();
  }
}
