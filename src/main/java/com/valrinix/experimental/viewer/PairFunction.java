/*
 * Adapts an fj F2 into a factory: each call casts its two arguments to SeismicUnit and
 * VelocityPair and returns a new LabelMapper built from this adapter and both values.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;

import fj.F;
import fj.F2;

class PairFunction implements F2 {
  final DistanceAnnotationLayer owner;

  PairFunction(DistanceAnnotationLayer owner) {
    this.owner = owner;
  }

  public F create(SeismicUnit unit, VelocityPair value) {
    return new LabelMapper(this, unit, value);
  }

  @Override
  public Object f(Object unit, Object value) {
    // Arguments of any other type fail here with ClassCastException.
    return create((SeismicUnit) unit, (VelocityPair) value);
  }
}
