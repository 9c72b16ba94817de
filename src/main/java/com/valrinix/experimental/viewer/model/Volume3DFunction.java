/*
 * Pairs a volume product's current value, taken as a Volume3D, with a seismic quantity to produce
 * a VelocityPair.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

import fj.F2;

/**
 * Combines the volume of a volume product with a seismic quantity.
 */
class Volume3DFunction implements F2<Volume3DProduct, SeismicQuantity, VelocityPair> {
  final VolumeModel model;

  Volume3DFunction(VolumeModel owner) {
    model = owner;
  }

  public VelocityPair computeVolumeDef(final Volume3DProduct product, SeismicQuantity spec) {
    // The product's current value is read on every call and cast to Volume3D, so a product holding
    // any other type throws ClassCastException here.
    return VelocityPair.of((Volume3D) product.getCurrentValue(), spec);
  }

  @Override
  public VelocityPair f(Volume3DProduct product, SeismicQuantity spec) {
    return computeVolumeDef(product, spec);
  }
}/* class Volume3DFunction */
