/*
 * Presents a series whose value at every index is the owning gathers' scale, read through
 * ScaledGathers' static accessors on each call.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * Series whose every sample reads the same value from the owning gathers.
 */
class ScalarSampling extends AbstractSeries3 {
  final ScaledGathers owner;

  ScalarSampling(ScaledGathers owner, SampledAxis scale, CurveProvider sampling) {
    super(scale, sampling);
    this.owner = owner;
  }

  @Override
  public double getDouble(int i) {
    // The index i is ignored; each call reads the owner again.
    return ScaledGathers.getScale(owner);
  }

  @Override
  public float getFloat(int i) {
    return ScaledGathers.getScaleFloat(owner);
  }
}
