/*
 * Narrows the viewer's volume products to those whose sample mode equals one seismic kind. bind
 * passes a match through unchanged and maps any other product to null. listenersOf names each
 * product's holder and current mode as the values its result depends on.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.List;

class VolumeProductFilter3 extends ModelFactory {
   final SeismicKind productKind;
   final SeismicViewerModel owner;

   VolumeProductFilter3(SeismicViewerModel model, SeismicKind kind) {
      this.owner = model;
      this.productKind = kind;
   }

   public VolumeProduct filter(VolumeProduct product) {
      // equals is called on the stored kind, so a product whose sample mode is null is dropped
      // rather than failing.
      return this.productKind.equals(product.getSampleMode()) ? product : null;
   }

   protected List getProperties(VolumeProduct node) {
      return Arrays.asList(new ObservableValue[]{node.holder, node.currentMode});
   }

   @Override
   protected List listenersOf(Object o) {
      return getProperties((VolumeProduct)o);
   }

   @Override
   public Object bind(Object o) {
      return filter((VolumeProduct)o);
   }
}
