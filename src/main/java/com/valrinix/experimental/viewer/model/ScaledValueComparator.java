/*
 * Comparator that orders points by y plus a fixed multiple of z.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.math.Point3D;

import java.util.Comparator;

class ScaledValueComparator implements Comparator {
  final double scale;

  final HorizonComputations owner;

  ScaledValueComparator(final HorizonComputations owner, final double scale) {
    this.owner = owner;
    this.scale = scale;
  }

  public int compareByScaledValue(final Point3D p1, final Point3D p2) {
    // With scale 2, a point with y 1 and z 3 scores 7, and one with y 5 and z 0 scores 5, so the
    // second point sorts first.
    final double y1 = p1.getY() + scale * p1.getZ();
    final double y2 = p2.getY() + scale * p2.getZ();
    return Double.compare(y1, y2);
  }

  @Override
  public int compare(final Object first, final Object second) {
    return compareByScaledValue((Point3D) first, (Point3D) second);
  }
}
