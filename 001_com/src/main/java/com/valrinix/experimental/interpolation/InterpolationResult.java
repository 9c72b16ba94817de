package com.valrinix.experimental.interpolation;

/**
 * Where a surface was met: the surface, the map location (x, y) and the surface's value there.
 */
public class InterpolationResult
{
  private final Surface surface;
  private final double x;
  private final double y;
  private final double value;

  public InterpolationResult(Surface surface, double x, double y, double value)
  {
    this.surface = surface;
    this.x = x;
    this.y = y;
    this.value = value;
  }

  public double getValue()
  {
    return value;
  }
}
