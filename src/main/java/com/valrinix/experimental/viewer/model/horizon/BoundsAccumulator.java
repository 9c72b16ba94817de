/*
 * Grows one shared bounding rectangle over the integer-truncated (x, y) of each point it consumes
 * and ignores the value. The one-element array lets the caller read the result once all points are
 * fed.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

import java.awt.geom.Rectangle2D;

class BoundsAccumulator implements FloatPointConsumer3d {

  final Rectangle2D[] boundsHolder;

  final KdTreeRegridder owner;

  BoundsAccumulator( KdTreeRegridder regridder, Rectangle2D[] accumulator ) {
    this.owner = regridder;
    this.boundsHolder = accumulator;
  }

  @Override
  public void accept( float x, float y, float value ) {
    // The first point creates a zero-size rectangle at that point. For example, (2.7, -1.5)
    // truncates toward zero to start the rectangle at (2, -1).
    if ( this.boundsHolder[ 0 ] == null ) {
      this.boundsHolder[ 0 ] = new Rectangle2D.Float( (int) x, (int) y, 0, 0 );
      if ( !Horizon.debugFlag ) return;
    }
    this.boundsHolder[ 0 ].add( (int) x, (int) y );
  }

}
