/*
 * An ActionBase over the given change sources whose compute step asks the horizon for its
 * processed surface, using the current product type, sample type, selected product sample, that
 * product type's interpolation and the size, with null as the final argument.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class HorizonSurfaceSupplier extends ActionBase {
   final Horizon owner;

   HorizonSurfaceSupplier(Horizon horizon, ChangeSource[] sources) {
      super(sources);
      this.owner = horizon;
   }

   protected Surface createSample() {
      return this.owner.getProcessedSurface(this.owner.getProductType(), this.owner.getSampleType(), (Float)this.owner.selectedProductSample.getValue(), this.owner.getInterpolation(this.owner.getProductType()), this.owner.getSize(), null);
   }

   @Override
   protected Object compute() {
      return this.createSample();
   }
}
