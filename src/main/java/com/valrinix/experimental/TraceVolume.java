/*
 * A volume whose traces are fetched from a Volume3DLayer on demand. getTrace reads the first-axis
 * value at position and the second-axis value at z. It maps them through the horizon's projection,
 * taken once in the constructor. It then asks the layer for the trace at the projected x and y,
 * sampled on the third axis. The horizon must be non-null when constructed.
 */
package com.valrinix.experimental;

import com.valrinix.earth.Volume3DLayer;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;

import java.awt.geom.Point2D;

class TraceVolume extends Volume3D {
  final ComparisonVolumeProduct owner;
  final GeoReference horizon;
  AxisSpec surface;
  final Volume3DLayer traceFactory;

  TraceVolume(ComparisonVolumeProduct parent, GeoReference dim1, Series point, Series axis2, Series points,
      CurveProvider hw2, GeoReference pathToPlane, Volume3DLayer pathToLayer) {
    super(dim1, point, axis2, points, hw2);
    this.owner = parent;
    this.horizon = pathToPlane;
    this.traceFactory = pathToLayer;
    this.surface= horizon.getProjection();
  }

  @Override
  public Grid2D getTrace(int position, int z) {
    final Point2D.Float pos = surface.transformPointF(firstAxis.floatValueAt(position), secondAxis.floatValueAt(z));
    return traceFactory.findTrace(pos.x, pos.y, thirdAxis);
  }

}
