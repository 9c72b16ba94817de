/*
 * An fj F that maps a VolumeProduct to the ViewerModel5 returned by getSourceConfig. f casts its
 * argument to VolumeProduct first, so any other type fails with ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class ProductModelGetter implements F {
   final RMOProduct owner;

   ProductModelGetter(RMOProduct owner) {
      this.owner = owner;
   }

   public ViewerModel5 toModel(VolumeProduct product) {
      return product.getSourceConfig();
   }

   public Object f(Object value) {
      return this.toModel((VolumeProduct)value);
   }
}
