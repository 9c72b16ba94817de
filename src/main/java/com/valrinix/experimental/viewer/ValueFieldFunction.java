/*
 * Extracts the valueField ValueWrapper of a ViewerModel3 as an fj F function; f casts its
 * argument, so other types fail with ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ValueWrapper;

import fj.F;

final class ValueFieldFunction implements F {
   public ValueWrapper getValueField(ViewerModel3 model) {
      return model.valueField;
   }

   @Override
   public Object f(Object model) {
      return this.getValueField((ViewerModel3) model);
   }
}
