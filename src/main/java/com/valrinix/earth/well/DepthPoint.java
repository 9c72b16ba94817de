/*
 * Holds a planar location tagged with an integer index and a weight; outside this class, the
 * weight can be read only through static getWeight.
 */
package com.valrinix.earth.well;

import java.awt.geom.Point2D;

/**
 * An indexed point with a weight
 */
class DepthPoint
{
  final int index;
  final Point2D location;

  private final double weight;

  public DepthPoint(int index, Point2D location, double weight)
  {
    this.index = index;
    this.location = location;
    this.weight = weight;
  }

  /**
   * Takes the point as an argument, so callers can pass it as the method reference
   * DepthPoint::getWeight.
   */
  static double getWeight(DepthPoint dp)
  {
    return dp.weight;
  }
}
