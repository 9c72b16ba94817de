/*
 * Fits data with the curve 1 - e^(-3x): the parent class does the fitting, and this subclass only
 * supplies the transform.
 */
package com.valrinix.util.math;

public class ExponentialDistribution extends DistributionFitter {

  private static final double RATE = 3.0;

  public ExponentialDistribution(final double[] domain, final double[] values0) {
    super(domain, values0);
  }

  @Override
  public double transform(final double value) {
    return 1.0 - Math.exp(-RATE * value);
  }
}
