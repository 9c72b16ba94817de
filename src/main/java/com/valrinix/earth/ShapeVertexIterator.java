package com.valrinix.earth;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.collections.UnmodifiableIterator;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;

class ShapeVertexIterator extends UnmodifiableIterator {
  ShapeVertexIterator(HorizonIterable owner) {
    this.owner = owner;
    this.clip = owner.volume.getDisplayShape();
    this.segments = owner.horizon.getHorizons().iterator();
    this.values = new float[3];
    this.currentSeries = null;
  }

  @Override
  public boolean hasNext() {
    final boolean testMode = AbstractRenderer.testMode;
    // iterating over series
    do {
      // at end of current series?
      ++this.index;

      // go until we reach an existing vertex
      while (this.currentSeries == null
          || this.index == this.currentSeries.getSampler().getCount()) {
        // out of series?
        if (!this.segments.hasNext() ) {
          return false;
        }

        // get next series
        this.currentSeries = ((SeismicLine)this.segments.next());

        // cache the scale of the series
        this.currentScale = this.owner.horizon.getSurface(this.currentSeries);

        // reset index at series level
        this.index = 0;

        if (testMode) {
          break;
        }
      }

      // current vertex
      this.point = this.currentSeries.getPoint(this.index);

      // skip vertices outside the clip shape
    } while (this.clip != null && !this.clip.contains(this.point) && !testMode);

    // fill values
    this.values[0] = this.point.x;
    this.values[1] = this.point.y;
    this.values[2] = this.currentScale.getFloat(this.index);
    return true;
  }

  public float[] getValues() {
    return this.values;
  }

  @Override
  public Object next() {
    return getValues();
  }

  final HorizonIterable owner;
  private int index;
  private final float[] values;
  private final Iterator segments;
  private final Shape clip;
  private SeismicLine currentSeries;
  private Point2D.Float point;
  private Grid2D currentScale;
}
