/*
 * Treats the source's third axis (index 2) as the varying axis. first returns v3, second returns
 * v1 and third returns v2. toPoint reorders them as (v2, v3, v1), and axisValues holds v1 and v2
 * while values vary along axis 2.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;

final class Axis3Mapping extends GridCoordinateMapping {

  final DoubleRange axis;
  final double[] overrides;
  final SlicedProperty property;

  Axis3Mapping(final SlicedProperty property) {
    this.property = property;
    this.axis = ((Extent) SlicedProperty.getSource(property).getExtents().get(2)).getSequence();
    this.overrides = new double[this.axis.size()];
  }

  public double first(double v1, double v2, double v3) {
    return v3;
  }

  public Point3D toPoint(double v1, double v2, double v3) {
    // The varying v1 moves to the last position of the point, behind v2 and v3.
    return new Point3D(v2, v3, v1);
  }

  public double second(double v1, double v2, double v3) {
    return v1;
  }

  public double third(double v1, double v2, double v3) {
    return v2;
  }

  public AbstractDoubleList axisValues(double v1, double v2, double v3) {
    // Axis3Values passes v1 and v2 first and puts the axis 2 value last when it queries the
    // source.
    return new Axis3Values(this, v1, v2);
  }

  public DoubleRange axis() {
    return ((Extent) SlicedProperty.getSource(this.property).getExtents().get(2)).getSequence();
  }
}
