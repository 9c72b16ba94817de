/*
 * A Volume3D whose traces come from a SeismicClusterBuilder at one fixed depth index. The index is
 * derived from factor once, at construction. Each getTrace call fetches a float column at that
 * index and wraps it as a FloatSeries over the inherited thirdAxis and curve.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.seismic.Volume3D;

class AttributeVolume3D extends Volume3D {
  int sampleIndex;
  final float factor;
  final SeismicClusterBuilder model;

  AttributeVolume3D(SeismicClusterBuilder model, GeoReference field, com.valrinix.experimental.sample.Series primaries, com.valrinix.experimental.sample.Series secondaries, com.valrinix.experimental.sample.Series values, SharedSingleton innerSharedBuffer, float factor) {
    super(field, primaries, secondaries, values, innerSharedBuffer);
    this.model = model;
    this.factor = factor;
    // Computed only here, so the depth index is fixed by the factor for the object's whole life.
    sampleIndex = SeismicClusterBuilder.toDepthIndexOf(this.model, this.factor);
  }

  @Override
  public com.valrinix.experimental.sample.Grid2D getTrace(int primaryIndex, int secondaryIndex) {
    // The buffer holds the model's values for this primary/secondary position at the stored depth
    // index.
    float[] sampleBuffer = SeismicClusterBuilder.getColumnFlagsOf(this.model, primaryIndex, secondaryIndex, sampleIndex);
    return com.valrinix.experimental.sample.FloatSeries.fromValues(thirdAxis, curve, sampleBuffer);
  }
}
