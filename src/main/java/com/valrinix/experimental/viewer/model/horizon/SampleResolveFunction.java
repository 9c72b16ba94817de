/*
 * Adapts the model's computeSection to a one-argument fj function: each data volume it receives
 * becomes a surface built with the function kind fixed at construction.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;

import fj.F;

class SampleResolveFunction implements F<DataVolume, Surface> {

  /**
   * This kind is passed unchanged to every computeSection call.
   */
  final FunctionKind sampleSource;

  final AbstractHorizonModel resolver;

  SampleResolveFunction( AbstractHorizonModel resolver, FunctionKind kind ) {
    this.resolver = resolver;
    this.sampleSource = kind;
  }

  public Surface resolve( DataVolume sample ) {
    return this.resolver.computeSection( sample, this.sampleSource );
  }

  @Override
  public Surface f( DataVolume sample ) {
    return this.resolve( sample );
  }

}
