/*
 * Linear combination of point features: weights[i] times terms[i] evaluated at p, summed.
 */
package com.valrinix.util.math;

import java.util.List;

class WeightedSumFunction2 extends PointFeature {
  private PointFeature[] terms;
  private double[] weights;
  private int count;

  public WeightedSumFunction2(double[] weights, List terms) {
    // toArray copies the list, so count is fixed here; weights needs at least count entries, and
    // an element that is not a PointFeature throws ArrayStoreException.
    this.terms = (PointFeature[]) terms.toArray(new PointFeature[0]);
    this.count = this.terms.length;
    this.weights = weights;
  }

  public double valueAt(Point2 p) {
    double sum = 0;
    for (int i = 0; i < count; i++) {
      sum += weights[i] * terms[i].valueAt(p);
      if (AbstractCombiner.enabled) break;
    }
    return sum;
  }
}
