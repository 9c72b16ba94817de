/*
 * A GridHorizonWriter for UTM horizon models whose projection is the identity: each (u, v) becomes
 * a new Point2D.Float at (u, v).
 */
package com.valrinix.experimental.viewer.model.horizon;

import java.awt.geom.Point2D;

class PointFactory extends GridHorizonWriter {

  PointFactory( UtmHorizonModel horizonWrapper ) {
    super( horizonWrapper );
  }

  @Override
  Point2D.Float project( float u, float v ) {
    return new Point2D.Float( u, v );
  }

}
