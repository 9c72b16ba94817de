/*
 * Maps an AxisRangeModel to its range ValueWrapper as an fj F function; f casts its argument, so
 * any other input type throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

class DataFieldFunction implements F {
   final AbstractWindowedLayer owner;

   DataFieldFunction(AbstractWindowedLayer owner) {
      this.owner = owner;
   }

   public ValueWrapper getDataField(AxisRangeModel model) {
      return model.range;
   }

   @Override
   public Object f(Object model) {
      return this.getDataField((AxisRangeModel) model);
   }
}
