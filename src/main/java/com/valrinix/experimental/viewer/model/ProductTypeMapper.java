/*
 * Maps a view to its dataSet for the untyped function interface; a null view yields
 * NamedRegistryItem.DEFAULT instead of failing.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

final class ProductTypeMapper implements F {
   public NamedRegistryItem getProductType(ViewerModel3 model) {
      return model == null ? NamedRegistryItem.DEFAULT : model.dataSet;
   }

   @Override
   public Object f(Object o) {
      return getProductType((ViewerModel3)o);
   }
}
