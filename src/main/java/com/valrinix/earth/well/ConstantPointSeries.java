/*
 * Sample series over a given axis whose every index yields the same point, so a single location
 * can be used where a per-sample series is expected.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampledAxis;

import java.awt.geom.Point2D;

class ConstantPointSeries extends AbstractSamples {

  final ChoosePointFunction owner;
  final Point2D point;

  ConstantPointSeries( ChoosePointFunction pointelement,
                       SampledAxis sampledaxis,
                       Point2D point2d ) {
    super( sampledaxis );
    owner = pointelement;
    point = point2d;
  }

  @Override
  public Point2D pointAt( int i ) {
    return point;
  }
}
