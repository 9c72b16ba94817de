/*
 * Returns the value wrapper held in a ViewerModel3's holder, so collections of viewer models can
 * be mapped to their values.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ValueExtractor3 implements F<ViewerModel3, ValueWrapper> {
   ValueExtractor3() {
   }

   public ValueWrapper extract(ViewerModel3 model) {
      return model.holder.value;
   }

   @Override
   public ValueWrapper f(ViewerModel3 f) {
      return extract(f);
   }
}
