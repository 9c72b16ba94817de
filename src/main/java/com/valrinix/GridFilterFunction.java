/*
 * Maps a wrapped value to the zip of that value with the owner store's clamped range, with the
 * pair combined by a SampleRangeFunction built on this instance.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

class GridFilterFunction implements F {
   final ResultMapper3 owner;

   GridFilterFunction(ResultMapper3 owner) {
      this.owner = owner;
   }

   public ValueWrapper applyFilter(ValueWrapper value) {
      return Thunk.defaultOptions().zip2Uncurried(value,this.owner.store.clampedRange,new SampleRangeFunction(this));
   }

   @Override
   public Object f(Object value) {
      return this.applyFilter((ValueWrapper)value);
   }
}
