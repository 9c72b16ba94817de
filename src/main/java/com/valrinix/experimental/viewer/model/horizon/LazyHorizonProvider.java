package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ActionBase;

/** The attribute source of the model's selected product, built when first read after a change. */
class LazyHorizonProvider extends ActionBase {
   final HorizonAttributeModel owner;

   LazyHorizonProvider(HorizonAttributeModel owner) {
      this.owner = owner;
   }

   /**
    * Runs only on the first read after a change, so the selection is taken then, not when the
    * change happens.
    */
   @Override
   protected Object compute() {
      return HorizonAttributeModel.selectedHorizonOf(this.owner);
   }
}
