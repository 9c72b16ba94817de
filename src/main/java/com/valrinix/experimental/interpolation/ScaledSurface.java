/*
 * A surface evaluated by bicubic interpolation over a data volume. Each query converts x and y to
 * fractional axis indices and hands them, with the volume, to the factory. The same factory builds
 * the surface for each clipped region.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

import java.awt.geom.Rectangle2D;

class ScaledSurface extends ViewportClipper
{
  final CubicFactory scaler;

  ScaledSurface(CubicFactory b, DataVolume d)
  {
    super(d);
    this.scaler = b;
  }

  @Override
  public float valueAt(float x, float y)
  {
    return scaler.bicubic(data, data.getXAxis().toIndex(x), data.getYAxis().toIndex(y));
  }

  @Override
  public double valueAt(double x, double y)
  {
    return scaler.bicubic(data, data.getXAxis().toIndex(x), data.getYAxis().toIndex(y));
  }

  @Override
  public Surface clip(Rectangle2D clipArea)
  {
    return scaler.create(clip2(clipArea));
  }
}
