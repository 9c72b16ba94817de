package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.SampleView;

/**
 * Fits curves to 2 dimensional data,
 * <br/>y = f(x)
 */
public class CurveFactory implements FunctionFactories, FunctionKind {
  public static CurveFactory INSTANCE = new CurveFactory();
  private static String ENCODED_NAME = decodeString(decodeChars(""));

  private CurveFactory() {
    super();
  }

  @Override
  public String toString() {
    return ENCODED_NAME;
  }

  private static int compareDouble(double x1, SampledAxis a, double x2) {
    if (a.isReversed()) {
      if (x1 < x2) return -1;
      else return 1;
    }
    if (x1 < x2) return 1;
    else return -1;
  }

  private static int compareFloat(float x1, SampledAxis a, float x2) {
    if (a.isReversed()) {
      if (x1 < x2) return -1;
      else return 1;
    }
    if (x1 < x2) return 1;
    else return -1;
  }

  // FunctionFactories

  /**
   * The toFunction() method creates a new curve from samples.
   */
  @Override
  public Evaluable toFunction(final Grid2D input) {
    if (input == null) return null;
    if (input.size() == 0) {
      // input has no samples
      return new NaNFunction(input.getDomain(), input.getRange());
    }
    // create an interpolated curve function
    return new NeighborInterpolator(this, input.getDomain(), input.getRange(), input);
  }

  @Override
  public NullableRealFunction toFunctionWith(SampleView input, ArraySampler sampler) {
    if (input == null) {
      return null;
    }
    if (input.getSeries().size() == 0) {
      // input has no samples
      return new NullTransform(input.getDomain());
    }
    // create an interpolated curve function
    return new NearestSampleLookup(this, input.getDomain(), input, sampler);
  }

  /**
   * Create a new surface from known data.
   */
  @Override
  public Surface create(final DataVolume input) {
    return new BilinearClipper(this, input);
  }

  // package accessors

  static int orderDouble(double a, SampledAxis b, double c) {
    return compareDouble(a, b, c);
  }

  static int orderFloat(float a, SampledAxis b, float c) {
    return compareFloat(a, b, c);
  }

  // the side of a sample on which a position lies, under the names the interpolators call it by

  static int stepDirection(double a, SampledAxis b, double c) {
    return compareDouble(a, b, c);
  }

  static int stepDirection(float a, SampledAxis b, float c) {
    return compareFloat(a, b, c);
  }

  static int stepIndex(double a, SampledAxis b, double c) {
    return compareDouble(a, b, c);
  }

  static int stepIndex(float a, SampledAxis b, float c) {
    return compareFloat(a, b, c);
  }

  /** The function of a copy of the samples, as the other interpolators' derivative() makes it. */
  Evaluable derivativeOf(Grid2D input) {
    return toFunction(input);
  }

  private static char[] decodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 'P';
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, length = chars.length; length > i; i++) {
      char c = chars[i];
      char mask = 'P';
      switch (i % 5) {
        case 0:
          mask = 'V';
          break;
        case 1:
          mask = '\u0007';
          break;
        case 2:
          mask = '\u0002';
          break;
        case 3:
          mask = '\u0013';
          break;
        default:
      }
      chars[i] = (char) (c ^ mask);
    }
    String decoded = new String(chars);
    return decoded.intern();
  }
}
