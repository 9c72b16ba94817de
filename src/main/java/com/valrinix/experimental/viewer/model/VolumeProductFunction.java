/*
 * Maps a VolumeProduct to a value wrapper made by Thunk.defaultOptions().replaceWith over the
 * product's currentMode. It pairs that mode with a VolumeProductMatcher built from this function
 * and the product.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

class VolumeProductFunction
implements F {
  final SeismicKind dataType;
  final SeismicViewerModel viewer;

  VolumeProductFunction(SeismicViewerModel seismicviewermodel, SeismicKind seismictype) {
    viewer = seismicviewermodel;
    dataType = seismictype;
  }

  public ValueWrapper loadVolume(VolumeProduct datamodelproduct) {
       return Thunk.defaultOptions()
        .replaceWith(datamodelproduct.currentMode, new VolumeProductMatcher(this, datamodelproduct));
  }

  @Override
  public Object f(Object obj) {
       // f casts its argument, so anything but a VolumeProduct throws ClassCastException.
       return loadVolume((VolumeProduct) obj);
  }
}
