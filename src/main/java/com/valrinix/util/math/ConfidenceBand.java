/*
 * Turns a kriging prediction at a point into a symmetric interval of mean minus and plus factor
 * times sigma, where factor is fixed at construction from the confidence level.
 */
package com.valrinix.util.math;

class ConfidenceBand extends PointMapper {
  private KrigingPredictor source;
  private double factor;

  public ConfidenceBand(final KrigingPredictor source, final double confidence) {
    this.source = source;
    factor = ErrorFunction.inverseHermiteIntegral(0, confidence);
  }

  @Override
  public double[] apply(final Point2 point) {
    final double[] predicted = source.coefficientsAt(point);
    // coefficientsAt puts the variance at index 0 and the mean at index 1; the square root gives
    // the spread.
    final double sigma = Math.sqrt(predicted[0]);
    final double mean = predicted[1];
    return new double[] {
      mean - factor * sigma, mean + factor * sigma };
  }
}
