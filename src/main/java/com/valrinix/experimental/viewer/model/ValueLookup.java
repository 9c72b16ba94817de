/*
 * Looks up a product in the owning cache's map and returns that viewer model's product-state view;
 * a product with no cached model gets a constant property holding NamedRegistryItem.DEFAULT
 * instead of null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ValueLookup implements F {
   final ViewerModelCache owner;

   ValueLookup(ViewerModelCache owner) {
      this.owner = owner;
   }


   public ValueWrapper lookup(Object product) {
      ViewerModel data = (ViewerModel) ViewerModelCache.cacheOf(owner).get(product);
      if (data == null) return ConstantProperty.of(NamedRegistryItem.DEFAULT);
      return data.productStateView;
   }

   @Override
   public Object f(Object o) {
      return lookup(o);
   }
}
