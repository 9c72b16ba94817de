/*
 * Square root of the first coefficient that source gives at a point; a negative coefficient yields
 * NaN from Math.sqrt.
 */
package com.valrinix.util.math;

class SqrtTerm extends PointFeature {
  private KrigingPredictor source;

  public SqrtTerm(KrigingPredictor source) {
    this.source = source;
  }

  public double valueAt(Point2 p) {
    return Math.sqrt(source.coefficientsAt(p)[0]);
  }
}
