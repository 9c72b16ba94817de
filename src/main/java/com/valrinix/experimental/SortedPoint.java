/*
 * A position along a seismic line, tagged with a sort key. Ordering compares only key, so points
 * on different lines or at different positions compare as 0 when their keys are equal. toPoint
 * asks the line for the point at position.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;

public class SortedPoint
  implements Comparable
{
  public final SeismicLine origin;
  public final double key;
  public final double position;

  public SortedPoint(SeismicLine origin, double key, double position) {
    this.origin = origin;
    this.key = key;
    this.position = position;
  }

  public Point2D toPoint() {
    return this.origin.pointAt(this.position);
  }

  public int compareKey(SortedPoint other) {
    if (this.key < other.key) return -1;
    if (this.key > other.key) return 1;
    return 0;
  }

  @Override
  public int compareTo(Object other) {
    // Comparing with anything other than a SortedPoint throws ClassCastException. A NaN key
    // compares as 0 against every key.
    return compareKey((SortedPoint)other);
  }
}
