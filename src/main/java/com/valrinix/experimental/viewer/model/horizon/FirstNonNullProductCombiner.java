/*
 * Picks the first of two volume products unless it is null, as an F2 function suited to folding;
 * when both are null the result is null.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class FirstNonNullProductCombiner implements F2<VolumeProduct, VolumeProduct, VolumeProduct> {
   final Horizon owner;

   FirstNonNullProductCombiner(Horizon horizon) {
      this.owner = horizon;
   }

   public VolumeProduct firstNonNull(VolumeProduct first, VolumeProduct second) {
      return first == null?second:first;
   }

   @Override
   public VolumeProduct f(VolumeProduct first, VolumeProduct second) {
      return this.firstNonNull(first, second);
   }
}
