/*
 * Function object that wraps a Volume3DProduct in a ProductSampler, sampled through the owner's
 * curve provider.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

import fj.F;

final class VolumeSourceFactory implements F {
  final CurveProvider owner;

  VolumeSourceFactory(final CurveProvider owner) {
    this.owner = owner;
  }

  public Volume2 createVolumeSource(final Volume3DProduct product) {
    // A new sampler is built on every call, using the static ModelHolder primary and secondary
    // values, millisecond units, the curve provider and the product.
    return new ProductSampler(this, ModelHolder.primary,
        ModelHolder.secondary, MillisecondUnit.INSTANCE, this.owner, product);
  }

  @Override
  public Object f(final Object object) {
    return createVolumeSource((Volume3DProduct) object);
  }
}
