/*
 * Treats the sliced property's first source axis (index 0) as the varying axis. The three
 * coordinates keep their order: first is value1, second and third are value2 and value3, and
 * toPoint keeps them unchanged. axisValues returns a lazy list along axis 0 with value2 and value3
 * held, and that list reads the grid and the overrides through this mapping.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;

final class Axis1Mapping extends GridCoordinateMapping {

  final DoubleRange axis;
  final double[] overrides;
  final SlicedProperty property;

  Axis1Mapping(final SlicedProperty property) {
    this.property = property;
    this.axis = ((Extent) SlicedProperty.getSource(property).getExtents().get(0)).getSequence();
    // Holds one entry per node of the axis, all zero at first; a nonzero entry replaces that
    // node's grid value when Axis1Values reads it.
    this.overrides = new double[this.axis.size()];
  }

  public double first(final double value1, final double value2, final double value3) {
    return value1;
  }

  public Point3D toPoint(double value1, double value2, double value3) {
    return new Point3D(value1, value2, value3);
  }

  public double second(double value1, double value2, double value3) {
    return value2;
  }

  public double third(double value1, double value2, double value3) {
    return value3;
  }

  public AbstractDoubleList axisValues(double value1, double value2, double value3) {
    return new Axis1Values(this, value2, value3);
  }

  public DoubleRange axis() {
    // Reads the sequence again from the source's extents on each call, whereas the axis field is
    // captured once in the constructor.
    return ((Extent) SlicedProperty.getSource(this.property).getExtents().get(0)).getSequence();
  }
}
