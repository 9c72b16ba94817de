/*
 * Adapts a Horizon into a HorizonTask value holder that depends on the horizon's units and size
 * properties, with f as the untyped function entry point.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueSource;

import fj.F;

class DataFactory implements F
{
   final RMOProduct from;

   DataFactory(RMOProduct from)
   {
      this.from = from;
   }

   public ValueSource createHolder(Horizon source)
   {
      return new HorizonTask(this, new ChangeSource[]{source.unitsProperty, source.sizeProperty}, source);
   }

   public Object f(Object x)
   {
      return createHolder((Horizon)x);
   }
}
