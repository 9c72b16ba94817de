/*
 * Adapts a function interface so that applying it to a viewer model yields that model's
 * selectedSeries field, cast from Object.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class DataFieldExtractor implements F {
   public ValueWrapper extractField(SeismicViewerModel context) {
      return context.selectedSeries;
   }

   @Override
   public Object f(Object value) {
      return this.extractField((SeismicViewerModel)value);
   }
}
