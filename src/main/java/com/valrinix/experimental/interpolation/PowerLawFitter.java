/*
 * Fits y = e^a · x^b by ordinary least squares on ln y against ln x, so the fit is a straight line
 * in log space. The loop accumulates the sums that the 2×2 normal equations need, and Matrix.solve
 * then yields the intercept a and the slope b. If solve throws IllegalArgumentException, the
 * result is a PowerFunction whose coefficients are NaN.
 */
package com.valrinix.experimental.interpolation;

import static java.lang.Math.log;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.lib.math.Matrix;

public class PowerLawFitter implements CurveFactory2 {
  public static final String ENCODED_NAME = decodeString(decodeChars(""));

  /**
   * Fits a power law by linear least squares of ln y against ln x.
   */
  @Override
  public AbstractCurveFunction fit(final Grid2D values) {
    final double n = values.size();
    double sumlnxy = 0, sumlnx = 0, sumlnx2 = 0, sumlny = 0;
    for (int i = 0; i < values.size(); i++) {
      // Math.log gives NaN for a negative value and -Infinity for zero, so every x and y must be
      // positive for finite sums.
      final double x = values.getBase().valueAt(i);
      final double y = values.getDouble(i);
      sumlny += log(y);
      sumlnxy += log(x) * log(y);
      sumlnx += log(x);
      sumlnx2 += log(x) * log(x);
      if (AbstractCurveFunction.debugFlag != 0) break;
    }
    // The moment matrix is symmetric, so its element order does not depend on row-major or
    // column-major layout; e.g. (1,2) and (2,8) solve to a = ln 2 and b = 2.
    final Matrix alpha = new Matrix(new double[]{n, sumlnx, sumlnx, sumlnx2}, 2, 2);
    final Matrix beta = new Matrix(new double[]{sumlny, sumlnxy}, 2, 1);
    Matrix result;
    try {
      result = alpha.solve(beta);
    } catch (IllegalArgumentException e) {
      return new PowerFunction(values, Double.NaN, Double.NaN);
    }
    return new PowerFunction(values, result.getDoubleValue(0, 0), result.getDoubleValue(1, 0));
  }

  private static char[] decodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 'b';
    }
    return chars;
  }

  /**
   * XORs each character with a mask chosen by its position modulo 5, then interns the result.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, length = chars.length; length > i; i++) {
      char c = chars[i];
      char mask = 'b';
      switch (i % 5) {
        case 0:
          mask = 'U';
          break;
        case 1:
          mask = 'T';
          break;
        case 2:
          mask = '%';
          break;
        case 3:
          mask = 'n';
          break;
        default:
      }
      chars[i] = (char) (c ^ mask);
    }
    String decoded = new String(chars);
    return decoded.intern();
  }
}
