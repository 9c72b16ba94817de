/*
 * A read-only, lazily computed list of source values along axis 2 with the first two coordinates
 * held; each element is queried from the source on read.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

class Axis3Values extends AbstractDoubleList {

  final double value1;
  final double value2;
  final Axis3Mapping mapping;

  Axis3Values(Axis3Mapping axis3Mapping, double value1, double value2) {
    this.mapping = axis3Mapping;
    this.value1 = value1;
    this.value2 = value2;
    this.setSizeRaw(mapping.axis.countIntervals());
  }

  protected void setQuick(int index, double element) {
    throw new UnsupportedOperationException();
  }

  protected double getQuick(int index) {
    return SlicedProperty.getSource(this.mapping.property).getValue(this.value1, this.value2,
        this.mapping.overrides[index] != 0.0 ? this.mapping.overrides[index] : this.mapping.axis.valueAtIndex(index));
  }

  public void ensureCapacity(int minCapacity) {
  }
}
