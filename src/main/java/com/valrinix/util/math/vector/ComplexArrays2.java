package com.valrinix.util.math.vector;

import com.valrinix.util.math.MathUtil;

public class ComplexArrays2 {

  public static final int REAL = 0;
  public static final int IMAG = 1;
  private static String[] errorMessages = {
      xorDecode(xorChars("")), xorDecode(xorChars(""))
  };

  private static double magnitude(double real, double imag) {
    return Math.sqrt(real * real + imag * imag);
  }

  private static double phase(double real, double imag) {
    if (MathUtil.isZero(real * real + imag * imag))
      return 0;
    return Math.atan2(imag, real);
  }

  public static double[][] allocate(int size) {
    double[][] result = new double[2][size];
    result[REAL] = new double[size];
    result[IMAG] = new double[size];
    return result;
  }

  public static double maxMagnitude(double[][] pArray) {
    double maxMag = 0;
    for (int i = 0; i < pArray[REAL].length; i++) {
      if (magnitude(pArray[REAL][i], pArray[IMAG][i]) > maxMag) {
        maxMag = magnitude(pArray[REAL][i], pArray[IMAG][i]);
      }
    }
    return maxMag;
  }

  public static double[] magnitudes(double[][] pArray) {
    double[] result = new double[pArray[REAL].length];
    for (int i = 0; i < result.length; i++) {
      result[i] = magnitude(pArray[REAL][i], pArray[IMAG][i]);
    }
    return result;
  }

  public static double[] phases(double[][] pArray) {
    double[] result = new double[pArray[REAL].length];
    for (int i = 0; i < result.length; i++) {
      result[i] = phase(pArray[REAL][i], pArray[IMAG][i]);
    }
    return result;
  }

  public static double[][] multiply(double[][] pArray1, double[][] pArray2) {
    if (pArray1[REAL].length != pArray2[REAL].length)
      throw new IllegalArgumentException(errorMessages[0]);

    double[][] result = allocate(pArray1[REAL].length);

    for (int i = 0; i < pArray1[REAL].length; i++) {
      result[REAL][i] = pArray1[REAL][i] * pArray2[REAL][i] - pArray1[IMAG][i] * pArray2[IMAG][i];
      result[IMAG][i] = pArray1[REAL][i] * pArray2[IMAG][i] + pArray1[IMAG][i] * pArray2[REAL][i];
    }
    return result;
  }

  public static double[][] multiplyConjugate(double[][] pArray1, double[][] pArray2) {
    if (pArray1[REAL].length != pArray2[REAL].length)
      throw new IllegalArgumentException(errorMessages[0]);

    double[][] result = allocate(pArray1[REAL].length);

    for (int i = 0; i < pArray1[REAL].length; i++) {
      result[REAL][i] = pArray1[REAL][i] * pArray2[REAL][i] + pArray1[IMAG][i] * pArray2[IMAG][i];
      result[IMAG][i] = -pArray1[REAL][i] * pArray2[IMAG][i] + pArray1[IMAG][i] * pArray2[REAL][i];
    }
    return result;
  }

  public static void multiplyInPlace(double[][] pArray1, double[][] pArray2) {
    if (pArray1[REAL].length != pArray2[REAL].length)
      throw new IllegalArgumentException(errorMessages[0]);
    for (int i = 0; i < pArray1[REAL].length; i++) {
      double tRealPart = pArray1[REAL][i] * pArray2[REAL][i] - pArray1[IMAG][i] * pArray2[IMAG][i];
      pArray1[IMAG][i] = pArray1[REAL][i] * pArray2[IMAG][i] + pArray1[IMAG][i] * pArray2[REAL][i];
      pArray1[REAL][i] = tRealPart;
    }
  }

  public static void multiplyConjugateInPlace(double[][] pArray1, double[][] pArray2) {
    if (pArray1[REAL].length != pArray2[REAL].length)
      throw new IllegalArgumentException(errorMessages[0]);
    for (int i = 0; i < pArray1[REAL].length; i++) {
      double tRealPart = pArray1[REAL][i] * pArray2[REAL][i] + pArray1[IMAG][i] * pArray2[IMAG][i];
      pArray1[IMAG][i] = -pArray1[REAL][i] * pArray2[IMAG][i] + pArray1[IMAG][i] * pArray2[REAL][i];
      pArray1[REAL][i] = tRealPart;
    }
  }

  public static void scaleInPlace(double[][] pArray, double pScale) {
    for (int i = 0; i < pArray[REAL].length; i++) {
      pArray[REAL][i] *= pScale;
      pArray[IMAG][i] *= pScale;
    }
  }

  public static double[][] fromReal(double[] pArray) {
    double[][] result = allocate(pArray.length);
    System.arraycopy(pArray, 0, result[REAL], 0, pArray.length);
    return result;
  }

  public static double[] realPart(double[][] pArray) {
    double[] result = new double[pArray[REAL].length];
    System.arraycopy(pArray[REAL], 0, result, 0, result.length);
    return result;
  }

  public static double[][] copy(double[][] pArray) {
    double[][] result = allocate(pArray[REAL].length);
    System.arraycopy(pArray[REAL], 0, result[REAL], 0, pArray[REAL].length);
    System.arraycopy(pArray[IMAG], 0, result[IMAG], 0, pArray[IMAG].length);
    return result;
  }

  public static double[][] add(double[][] pArray1, double[][] pArray2) {
    if (pArray1.length != pArray2.length)
      throw new IllegalArgumentException(errorMessages[1]);
    double[][] result = allocate(pArray1[REAL].length);
    for (int i = 0; i < pArray1[REAL].length; i++) {
      result[REAL][i] = pArray1[REAL][i] + pArray2[REAL][i];
      result[IMAG][i] = pArray1[IMAG][i] + pArray2[IMAG][i];
    }
    return result;
  }

  public static double[][] zeroPad(double[][] pArray, int pSize) {
    return zeroPadAligned(pArray, pSize, false);
  }

  public static double[][] zeroPadAligned(double[][] pArray, int pSize, boolean pAlignRight) {
    double[][] result = allocate(pSize);
    int count = Math.min(pSize, pArray[REAL].length);
    System.arraycopy(pArray[REAL], 0, result[REAL], pAlignRight ? pSize - pArray[REAL].length : 0,
        count);
    System.arraycopy(pArray[IMAG], 0, result[IMAG], pAlignRight ? pSize - pArray[REAL].length : 0,
        count);
    return result;
  }

  public static double[][] conjugate(double[][] pArray) {
    double[][] result = allocate(pArray[REAL].length);
    System.arraycopy(pArray[REAL], 0, result[REAL], 0, pArray[REAL].length);
    for (int i = 0; i < pArray[REAL].length; i++) {
      result[IMAG][i] = -pArray[IMAG][i];
    }
    return result;
  }

  public static double[] singleSidedSpectrum(double[][] pArray) {
    double[] result = magnitudes(pArray);
    result = VectorMath.resize(result, result.length / 2 + 1);
    result[0] /= 2;
    return result;
  }

  public static double[] singleSidedPhase(double[][] pArray) {
    double[] result = phases(pArray);
    result = VectorMath.resize(result, result.length / 2 + 1);
    return result;
  }

  public static int nextPowerOfTwo(int i) {
    int result = 1;
    while (result < i)
      result *= 2;
    return result;
  }

  public static void divideInPlace(double[][] pArray, double pDivisor) {
    for (int i = 0; i < pArray[REAL].length; i++) {
      pArray[REAL][i] = pArray[REAL][i] / pDivisor;
      pArray[IMAG][i] = pArray[IMAG][i] / pDivisor;
    }
  }

  public static double[][] divide(double[][] pArray, double pDivisor) {
    double[][] t = allocate(pArray[REAL].length);
    for (int i = 0; i < pArray[REAL].length; i++) {
      t[REAL][i] = pArray[REAL][i] / pDivisor;
      t[IMAG][i] = pArray[IMAG][i] / pDivisor;
    }
    return t;
  }

  private static char[] xorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char) (chars[0] ^ 'X');
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    final int len = chars.length;
    for (int i = 0; i < len; i++) {
      chars[i] = (char) (chars[i] ^ "\f\u0006;\u007fX".charAt(i % 5));
    }
    return new String(chars).intern();
  }
}
