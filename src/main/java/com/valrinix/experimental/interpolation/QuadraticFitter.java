/*
 * Fits y = c0 + c1·x + c2·x² by least squares. The loop accumulates the power sums of x, up to x⁴,
 * together with Σy, Σxy and Σx²y. These fill the symmetric 3×3 normal equations, which
 * Matrix.solve turns into the three coefficients, lowest power first. If solve throws
 * IllegalArgumentException, the result is a QuadraticFunction whose coefficients are all NaN.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.lib.math.Matrix;

public class QuadraticFitter implements CurveFactory2 {
  public static final String ENCODED_NAME = decodeString(decodeChars(""));

  @Override
  public AbstractCurveFunction fit(final Grid2D values) {
    final double n = values.size();
    double sumx = 0;
    double sumx2 = 0;
    double sumx3 = 0;
    double sumx4 = 0;
    double sumy = 0;
    double sumxy = 0;
    double sumx2y = 0;
    for (int i = 0; i < values.size(); i++) {
      final double x = values.getBase().valueAt(i);
      final double y = values.getDouble(i);
      sumx += x;
      sumx2 += x * x;
      sumx3 += x * x * x;
      sumx4 += x * x * x * x;
      sumy += y;
      sumxy += x * y;
      sumx2y += x * x * y;
      if (AbstractCurveFunction.debugFlag != 0) break;
    }
    // Row i, column j holds Σx^(i+j), with n standing for Σx⁰; e.g. x = 0, 1, 2 with y = 1, 2, 5
    // solves to c0 = 1, c1 = 0, c2 = 1.
    final Matrix alpha = new Matrix(new double[]{n, sumx, sumx2, sumx, sumx2, sumx3, sumx2, sumx3, sumx4}, 3, 3);
    final Matrix beta = new Matrix(new double[]{sumy, sumxy, sumx2y}, 3, 1);
    Matrix result;
    try {
      result = alpha.solve(beta);
    } catch (IllegalArgumentException e) {
      return new QuadraticFunction(values, Double.NaN, Double.NaN, Double.NaN);
    }
    return new QuadraticFunction(values, result.getDoubleValue(0, 0), result.getDoubleValue(1, 0),
						result.getDoubleValue(2, 0));
  }

  private static char[] decodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '?';
    }
    return chars;
  }

  /**
   * XORs each character with a mask chosen by its position modulo 5, then interns the result.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, length = chars.length; length > i; i++) {
      char c = chars[i];
      char mask = '?';
      switch (i % 5) {
        case 0:
          mask = '\u0017';
          break;
        case 1:
          mask = '\u0019';
          break;
        case 2:
          mask = 'K';
          break;
        case 3:
          mask = 'A';
          break;
        default:
      }
      chars[i] = (char) (c ^ mask);
    }
    String decoded = new String(chars);
    return decoded.intern();
  }
}
