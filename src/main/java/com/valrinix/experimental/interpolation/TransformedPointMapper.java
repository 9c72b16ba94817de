/*
 * Evaluates a two-argument function in transformed coordinates. Each (x, y) is first mapped
 * through the polyline, and the wrapped function is then queried at the mapped point, in the same
 * precision as the call.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

class TransformedPointMapper extends AbstractBinaryRealFunction
{
  final BinaryRealFunction mapper;
  final Polyline transform;

  TransformedPointMapper(Polyline b, CurveProvider d, CurveProvider r, BinaryRealFunction m)
  {
    super(d, r);
    this.transform = b;
    this.mapper = m;
  }

  @Override
  public Object value(float x, float y)
  {
    Point2D.Float s = transform.map(x, y);
    return mapper.value(s.x, s.y);
  }

  @Override
  public Object value(double x, double y)
  {
    Point2D.Double s = transform.map(x, y);
    return mapper.value(s.x, s.y);
  }
}
