/*
 * Combines three surfaces built from one data volume into a single surface with ordered fallbacks.
 * The bounds surface acts as a mask: where it gives NaN, NaN is returned. Otherwise the preferred
 * surface is tried, then the secondary one, and if both give NaN the bounds value itself is
 * returned. Clipping builds a new surface through the factory given at construction.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

import java.awt.geom.Rectangle2D;

class FallbackSurface extends ViewportClipper
{
  private final Surface primary;
  private final Surface secondary;
  private final Surface tertiary;
  final InterpolatorFactory2 mapper;

  FallbackSurface(InterpolatorFactory2 b, DataVolume d)
  {
    super(d);
    this.mapper = b;
    this.primary = FunctionFactories.BOUNDS_SURFACE.toFunction(data);
    this.secondary = FunctionFactories.SECONDARY_SURFACE.toFunction(data);
    this.tertiary = FunctionFactories.PREFERRED_SURFACE.toFunction(data);
  }

  @Override
  public double valueAt(double x, double y)
  {
    // Example: with bounds 1.0, preferred NaN and secondary 4.0 the result is 4.0. With bounds NaN
    // the result is NaN, whatever the other two hold.
    double d = primary.valueAt(x, y);
    if (Double.isNaN(d))
    {
      return d;
    }
    double v = tertiary.valueAt(x, y);
    if (!Double.isNaN(v))
    {
      return v;
    }
    v = secondary.valueAt(x, y);
    if (!Double.isNaN(v))
    {
      return v;
    }
    return d;
  }

  @Override
  public float valueAt(float x, float y)
  {
    float f = primary.valueAt(x, y);
    if (Float.isNaN(f))
    {
      return f;
    }
    float v = tertiary.valueAt(x, y);
    if (!Float.isNaN(v))
    {
      return v;
    }
    v = secondary.valueAt(x, y);
    if (!Float.isNaN(v))
    {
      return v;
    }
    return f;
  }

  /**
   * The parent's clip2 narrows the data, and mapper decides what kind of surface wraps the clipped
   * result.
   */
  @Override
  public Surface clip(Rectangle2D clipArea)
  {
    return mapper.create(clip2(clipArea));
  }
}
