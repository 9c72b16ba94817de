/*
 * A volume seen through a 2D polyline. The x and y of each query are mapped first, while z passes
 * unchanged to the wrapped volume.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

class TransformedVolume extends SurfaceFunction
{
  final Volume2 surface;
  final Polyline transform;

  TransformedVolume(Polyline b, CurveProvider d, CurveProvider r,
                     CurveProvider d3, CurveProvider r3, Volume2 s)
  {
    super(d, r, d3, r3);

    this.transform = b;
    this.surface = s;
  }

  @Override
  public float valueAt(float x, float y, float z)
  {
    Point2D.Float p = transform.map(x, y);
    return surface.valueAt(p.x, p.y, z);
  }

  @Override
  public double valueAt(double x, double y, double z)
  {
    Point2D.Double p = transform.map(x, y);
    return surface.valueAt(p.x, p.y, z);
  }

  /**
   * Slices take the same route: only the horizontal position is mapped before the column along z
   * is read.
   */
  @Override
  public float[] sliceAt(float x, float y, Series z)
  {
    Point2D.Float p = transform.map(x, y);
    return surface.sliceAt(p.x, p.y, z);
  }
}
