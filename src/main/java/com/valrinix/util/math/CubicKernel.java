package com.valrinix.util.math;

/**
 * A KernelEstimator based on a third order polynomial kernel function
 * which is differentiable at the origin.
 */
public class CubicKernel extends AbstractEllipseFitter {

  public CubicKernel(double[] xs, double[] ys, double[] magnitudes) {
    super(xs, ys, magnitudes);
  }

  @Override
  public double evaluate4(double normalizedDistance) {
    return normalizedDistance < 1
      ? normalizedDistance * (3 - (normalizedDistance * normalizedDistance)) / 2
      : 1;
  }
}
