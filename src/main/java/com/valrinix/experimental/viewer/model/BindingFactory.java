/*
 * Turns a product entry into a value wrapper that joins the entry's name with DataHolder2's second
 * step under default Thunk options; f adapts this to the untyped function interface.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

class BindingFactory implements F {
   final SeismicViewerModel source;

   BindingFactory(SeismicViewerModel model) {
      this.source = model;
   }

   public ValueWrapper createBinding(ProductEntry entry) {
      return Thunk.defaultOptions()
         .joinWith(entry.name, DataHolder2.createSecondStep());
   }

   @Override
   public Object f(Object o) {
      return createBinding((ProductEntry)o);
   }
}
