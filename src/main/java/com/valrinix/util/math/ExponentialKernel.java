package com.valrinix.util.math;

/**
 * A kernel estimator based on an exponential decay kernel function.
 */
public class ExponentialKernel extends AbstractEllipseFitter {

  private static final double decayRate = 3;

  public ExponentialKernel(double[] xs, double[] ys, double[] magnitudes) {
    super(xs, ys, magnitudes);
  }

  /**
   * Function to apply exponential decay: as normalizedDistance increases, result goes to one.
   * <p>
   * result goes from 0 to 1.
   *
   * @param normalizedDistance normalized distance >= 0
   * @return smooth function of normalizedDistance.
   */
  @Override
  public double evaluate4(double normalizedDistance) {
    return 1 - Math.exp(-1 * decayRate * normalizedDistance);
  }
}
