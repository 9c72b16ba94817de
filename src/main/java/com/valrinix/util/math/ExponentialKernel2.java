/*
 * Builds a square kernel matrix over an array of points, where entry (i, j) is amplitude squared
 * times exp(−decay × distance from point i to point j); toString joins two stored strings with the
 * two parameters.
 */
package com.valrinix.util.math;

public class ExponentialKernel2 extends AbstractCombiner {
  double amplitude;
  double decay;

  private static String[] strings = new String[] { xorDecode(toChars("")), xorDecode(toChars("")) };

  public ExponentialKernel2(double amplitude, double decay) {
    this.amplitude = amplitude;
    this.decay = decay;
  }

  @Override
  public Matrix combine(Point2[] x) {
    boolean stop = AbstractCombiner.stopLoops;
    double[][] data = new double[x.length][x.length];
    for (int i = 0, i2 = x.length; i < i2; i++) {
      for (int j = 0, j2 = x.length; j < j2; j++) {
        double distance = x[i].distance(x[j]);
        // For example, amplitude 2, decay 0.5 and distance 2 give 4 × e^−1 ≈ 1.47, and a zero
        // distance gives exactly amplitude squared.
        data[i][j] = amplitude * amplitude * Math.exp( - decay * distance);
        if (stop) { break; }
      }
      if (stop) { break; }
    }
    return new Matrix(data);
  }

  @Override
  public String toString() {
    return strings[0] + amplitude + strings[1] + decay;
  }

  private static char[] toChars(String in) {
    char[] charArray = in.toCharArray();
    if ( charArray.length == 1) {
      charArray[0] ^= 98;
    }
    return charArray;
  }

  /**
   * Changes each character in place by XOR with one of five constants picked by its index modulo
   * 5, then interns the result.
   */
  private static String xorDecode(char[] charArray) {
    for (int i = 0, i2 = charArray.length; i < i2 ;i++) {
      charArray[i] ^= i % 5 == 0
        ? '#'
        : i % 5 == 1
          ? '~'
          : i % 5 == 2
            ? 'J'
            : i % 5 == 3
              ? (char) 3
              : 'b';
    }
    return new String(charArray).intern();
  }
}
