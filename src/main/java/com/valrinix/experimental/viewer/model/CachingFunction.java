/*
 * A memoizing function from key to ViewerModel. Lookups read the cache's map first; on a miss,
 * ViewerModelCache builds the model from the registry and factory and stores it under the key, so
 * later calls with that key return the same instance.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class CachingFunction implements F {
   final ViewerCurveRegistry source;
   final F factory;
   final ViewerModelCache cache;

   CachingFunction(ViewerModelCache cache, ViewerCurveRegistry source, F factory) {
      this.cache = cache;
      this.source = source;
      this.factory = factory;
   }

   public ViewerModel getOrCreate(Object key) {
      ViewerModel val = (ViewerModel)ViewerModelCache.cacheOf(this.cache).get(key);
      // A null key is never built or stored, so it returns whatever the map gives for null. A null
      // built value is stored but reads as a miss, so it is rebuilt on every call.
      if (val == null && key != null) {
         val = ViewerModelCache.buildModelOf(this.cache, this.source, this.factory, key);
         ViewerModelCache.cacheOf(this.cache).put(key, val);
      }

      return val;
   }

   @Override
   public Object f(Object o) {
      return getOrCreate(o);
   }
}
