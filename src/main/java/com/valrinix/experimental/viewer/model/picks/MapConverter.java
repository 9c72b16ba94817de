/*
 * Adapts convertMap to fj's one-argument F for a SimpleProduct. f casts its argument to Map and
 * returns convertMap's result.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.DataVolume;

import fj.F;

import java.util.Map;

class MapConverter implements F {
   final SimpleProduct owner;

   MapConverter(SimpleProduct owner) {
      this.owner = owner;
   }

   public DataVolume convertMap(Map map) {
      return null;
   }

   public Object f(Object value) {
      return this.convertMap((Map)value);
   }
}
