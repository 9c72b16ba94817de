/*
 * Abstract base for distance measures between two double vectors. It exposes them as
 * PairwiseFunction, with shared Minkowski instances for p = 2 and p = 1 and Chebyshev as the
 * default. apply compares whole arrays. computeWith instead goes through the given
 * EvaluationCache, passing this measure and the offsets. computeGradient needs isDifferentiable to
 * be true.
 */
package com.valrinix.util;

public abstract class Comparator2
    implements PairwiseFunction {

  public static final Comparator2 NORM_TWO = new MinkowskiDistance(2.0);
  public static final PairwiseFunction normTwoFunction = NORM_TWO;

  public static final Comparator2 NORM_ONE = new MinkowskiDistance(1.0);
  public static final PairwiseFunction normOneFunction = NORM_ONE;


  public static final PairwiseFunction defaultFunction = MinkowskiDistance.CHEBYSHEV;

  public abstract double compute(double vector1[], double vector2[]);

  private ThreadLocal threadState =
      new ThreadLocal();

  /**
   * Hands the work to the cache's cachedEvaluateTwo with this measure as the function.
   */
  public double computeWith(EvaluationCache cache, double vector1[], int offset1, double vector2[], int offset2) {
    return cache.cachedEvaluateTwo(this, vector1, offset1, vector2, offset2);
  }

  /**
   * The cache and both offsets are ignored; compute always sees the full arrays from index 0.
   */
  @Override
  public double apply(EvaluationCache cache, double vector1[], int offset1, double vector2[], int offset2) {
    return compute(vector1, vector2);
  }

  public abstract boolean isDifferentiable();

  /**
   * Compares the vector against a zero vector of the same length.
   */
  public double computeGradient(double vector[]) {
    // Measures that are not differentiable throw UnsupportedOperationException, with the message
    // built once at class load.
    if (!isDifferentiable())
      throw new UnsupportedOperationException(message);
    // A new double array is all zeros, so the result is compute(vector, zero vector) and only the
    // length is taken from the input.
    double result[] = new double[vector.length];
    double grad =
        compute(vector, result);
    return grad;
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x69;
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x50; break;
        case 1: mask = 0x62; break;
        case 2: mask = 0x4c; break;
        case 3: mask = 0x1e; break;
        default: mask = 0x69; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  private static String keyText() {
    return decodeString(toXorChars(""));
  }

  private static String message = keyText();

  public static int calls;
}
