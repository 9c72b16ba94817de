package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

/**
 * A Curve is defined as a Continuous mapping from one numeric space into another.
 */
public interface Curve2D {
  public RangeProvider getSpace();

  public CurveProvider getBounds();

  /**
   * Range checking may be performed by implementations.
   * Implementations which support range checking will return Double.NaN when the domain arguments are not inside the domain
   * of the function.
   */
  public double transformPoint(double val1, double val2);

  /**
   * Range checking may be performed by implementations.
   * Implementations which support range checking will return Float.NaN when the domain arguments are not inside the domain
   * of the function.
   */
  public float transformPointF(float val1, float val2);

  /**
   * Apply the transform to the input point.
   * Range checking may be performed by implementations.
   * Implementations which support range checking will return Double.NaN when the domain arguments are not inside the domain
   * of the function.
   */
  public double valueAt(Point2D point);

  /**
   * Apply the transform to the input point.
   * Range checking may be performed by implementations.
   * Implementations which support range checking will return Float.NaN when the domain arguments are not inside the domain
   * of the function.
   */
  public float valueAt(Point2D.Float point);

  public Point2D.Double mapDoublePoint(double x);

  /** The curve's point at the value the curve gives the input point (valueAt, then mapDoublePoint). */
  default Point2D transform(Point2D point) {
    return mapDoublePoint(valueAt(point));
  }

  public Point2D.Float mapFloatPoint(float x);

  /**
   * Returns a composite of this curve and the input function.
   */
  public Curve2D compose(Transformation fn);
}
