/*
 * Walks a PointSequence by turning each numeric entry of its series into an index, looking up that
 * point on its path, and exposing its x and y as a two-float array.
 */
package com.valrinix.earth;

import java.awt.geom.Point2D;
import java.util.Iterator;

class PointCoordIterator
implements Iterator {
  private final Iterator sourceIterator;
  private final float[] coords;
  private float index;
  private Point2D.Float point;

  PointCoordIterator(final PointSequence owner) {
    this.owner = owner;
    this.sourceIterator = owner.series.iterator();
    this.coords = new float[2];
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * hasNext does the advancing, so it must be called exactly once before each next; calling it
   * twice skips an entry.
   */
  @Override
  public boolean hasNext() {
    // fail if no further iteration
    if (!this.sourceIterator.hasNext()) {
      return false;
    }
    // êxito: init point
    this.index = ((Number) this.sourceIterator.next()).intValue();
    this.point = this.owner.path.pointAt(this.index);

    // set coords
    this.coords[0] = this.point.x;
    this.coords[1] = this.point.y;
    // éxito
    return true;
  }

  public float[] getCoords() {
    return this.coords;
  }

  @Override
  public Object next() {
    // Returns the same array every time, and the next hasNext overwrites it, so callers must copy
    // any values they keep.
    return getCoords();
  }

  final PointSequence owner;
}
