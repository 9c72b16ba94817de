/*
 * A fitted curve y = b + a·ln(x) over a grid's domain and codomain, holding b and a as its two
 * parameters. apply evaluates the formula, and getSamples and getLabels expose the parameters and
 * their labels. getName renders the curve by placing both parameters between three fixed strings
 * that are built once at class load.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Logarithmic function.
 *
 */
public class LogarithmicFunction extends AbstractCurveFunction
{

  private static final String[] parameterNames = new String[]{"",""};

  private static String[] encodedStrings = new String[] {decode(prepare("")), decode(prepare("")), decode(prepare(""))};
  // {b} + a*Math.log(x)
  private double[] parameters;

  /**
   * Создание логарифмической функции, описывающей график.
   *
   * @param data Исходные данные для аппроксимации.
   * @param yIntercept Свободный член.
   * @param scale Коэффициент при логарифме.
   */
  public LogarithmicFunction(Grid2D data, double yIntercept, double scale)
  {
    super(data.getDomain(), data.getCodomain());
    this.parameters = new double[]{yIntercept, scale};
  }

  @Override
  public double apply(double x)
  {
    // Example: b = 2, a = 3 and x = e give 5. x = 0 gives negative infinity and a negative x gives
    // NaN, following Math.log.
    return this.parameters[0] + (this.parameters[1] * Math.log(x));
  }

  @Override
  public String[] getLabels()
  {
    return parameterNames;
  }

  @Override
  public double[] getSamples()
  {
    // Returns the live parameter array, so writing into it changes later results of apply and
    // getName.
    return parameters;
  }

  @Override
  public String getName()
  {
    return encodedStrings[2] +
            parameters[0] +
            encodedStrings[1] +
            parameters[1] +
            encodedStrings[0];
  }

  /**
   * Only one-character input has its first character altered. decode then rewrites the given array
   * in place and interns the resulting string.
   */
  private static char[] prepare(String s0)
  {
    char[] s1 = s0.toCharArray();
    if (s1.length ==  1)
    {
      s1[0] = (char)((char)s1[0] ^ (char)96);
    }

    return s1;
  }

  private static String decode(char[] data0)
  {
    char[] data = data0;

    for (int i = 0, l = data.length; i < l; i++)
    {
      data[i] = (char)(data[i] ^ (char) (
        (i % 5 == 0) ? 5 :
        ((i % 5 == 1) ? 126 :
        ((i % 5 == 2) ? 60 :
        ((i % 5 == 3) ? 117 :
        96)))
      ));
    }

    return new String(data).intern();
  }
}
