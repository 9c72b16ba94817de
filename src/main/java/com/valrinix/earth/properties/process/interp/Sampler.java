/*
 * Describes a two-axis grid source for Interpolator: each node sample returns an array of
 * getSampleCount values, and getDefaultValue fills results for points outside both axes.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.util.math.DoubleRange;

public interface Sampler {
  public double[] sample(double firstAxisValue, double secondAxisValue);

  public DoubleRange getFirstAxis();

  public DoubleRange getSecondAxis();

  public int getSampleCount();

  public double getDefaultValue();
}
