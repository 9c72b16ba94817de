/*
 * Maps each named registry item to the ViewerModel3 that the registry's getOrAddView returns for
 * it; f and convert give the same result.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

class RegistryItemViewFunction implements F<NamedRegistryItem,ViewerModel3> {
   final ViewerCurveRegistry registry;

   RegistryItemViewFunction(ViewerCurveRegistry registry) {
      this.registry = registry;
   }

   @Override
   public ViewerModel3 f(NamedRegistryItem f) {
      return convert(f);
   }

   public ViewerModel3 convert(NamedRegistryItem product) {
      return registry.getOrAddView(product);
   }


}
