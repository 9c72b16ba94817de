/*
 * Effect that hands a fixed name and item list to whatever BatchCallback it is applied to; e is
 * the untyped entry point that casts its argument.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.BatchCallback;

import fj.Effect;

import java.util.List;

class ListEffect extends Effect
{
   final String name;
   final List items;
   final RMOProduct product;

   ListEffect(RMOProduct product, String name, List items)
   {
      this.product = product;
      this.name = name;
      this.items = items;
   }

   public void applyTo(BatchCallback callback)
   {
      callback.handle(name, items);
   }

   public void e(Object x)
   {
      applyTo((BatchCallback)x);
   }
}
