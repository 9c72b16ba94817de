package com.valrinix.experimental.seismic;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.interpolation.Surface;

/**
 * A value together with an optional surface and the kind of that surface.
 */
public class SurfaceSample  {
  private final GeoModel2 kind;
  private final float value;
  public final Surface function;

  public SurfaceSample(GeoModel2 property, float value, Surface function) {
    this.kind = property;
    this.value = value;
    this.function = function;
  }

  public float getValue() {
    return value;
  }

  /**
   * Compute the surface at the requested location, or NaN when there is no surface.
   */
  public float valueAt(double xx, double yy) {
    return function == null ? Float.NaN : (float) function.valueAt(xx, yy);
  }

  public boolean isProportional() {
    return kind == GeoModel2.Proportional;
  }

  public boolean isTop() {
    return kind == GeoModel2.Top;
  }

  public boolean isBase() {
    return kind == GeoModel2.Base;
  }
}
