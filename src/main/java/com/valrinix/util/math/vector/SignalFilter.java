/*
 * Applies ConvolutionMatrix transforms to sample arrays and downsamples by keeping every factor-th
 * sample. filterWithFallback retries with a second constructor and, if that also fails, rethrows
 * with errorPrefix added.
 */
package com.valrinix.util.math.vector;

import com.valrinix.lib.math.ConvolutionMatrix;

public class SignalFilter {

  private static String errorPrefix = xorDecode(xorChars(""));

  // Falls back to the two-argument matrix when the single-argument one is rejected.
  public static double[] filterWithFallback(double[] vector, int taps) {
    ConvolutionMatrix filter = null;
    try {
      filter = new ConvolutionMatrix(taps);
      return applyFilter(vector, filter);
    } catch (IllegalArgumentException e) {
      try {
        filter = new ConvolutionMatrix(taps, 4);
        return applyFilter(vector, filter);
      } catch (IllegalArgumentException e2) {
        // Only the second failure's message is kept; the first exception is dropped.
        throw new IllegalArgumentException(errorPrefix + e2.getMessage());
      }
    }
  }

  public static double[] applyFilter(double[] vector, ConvolutionMatrix filter) {
    // A null vector returns null without calling the filter.
    if (vector == null)
      return null;
    return filter.transform(vector);
  }

  public static double[] decimate(double[] vector, int factor) {
    int len = vector.length;
    // Integer division drops trailing samples: length 10 with factor 3 keeps indices 0, 3 and 6;
    // factor 0 throws ArithmeticException.
    double[] result = new double[len / factor];
    for (int i = 0; i < len / factor; i++) {
      result[i] = vector[i * factor];
    }
    return result;
  }

  private static char[] xorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char) (chars[0] ^ 'n');
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    final int len = chars.length;
    for (int i = 0; i < len; i++) {
      chars[i] = (char) (chars[i] ^ "=\u001f\\1n".charAt(i % 5));
    }
    return new String(chars).intern();
  }
}
