/*
 * Value holder for a segment from start to end with its source, weight and distance. Its min and
 * max values stay NaN until set. Its natural ordering goes by the end point.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;

import java.awt.geom.Point2D;

public class SortablePoint implements Comparable {
  public final Point2D.Double start;
  public final Point2D.Double end;
  public final SeismicSource source;
  public final float weight;
  public final double distance;
  /** Callers name source (the horizon node the point edits) also dueTime. */
  public final SeismicSource dueTime;
  
  public float minValue = Float.NaN;
  public float maxValue = Float.NaN;

  SortablePoint(Point2D.Double start, Point2D.Double end,
      SeismicSource source, float weight, double distance) {
    this.start = start;
    this.end = end;
    this.source = source;
    this.weight = weight;
    this.distance = distance;
    this.dueTime = source;
  }

  /**
   * Sorts by end x ascending, then by end y descending: ends (1, 5) and (1, 2) order as (1, 5)
   * first.
   */
  public int compareByEnd(SortablePoint that) {
    int xCompare = Double.compare(this.end.x, that.end.x);
    if (xCompare != 0)
      return xCompare;
    return Double.compare(that.end.y, this.end.y);
  }

  @Override
  public int compareTo(Object object) {
    return compareByEnd((SortablePoint) object);
  }
}
