/*
 * Makes a commons-collections CompositeMap write through to its composited maps: putAll and put
 * apply the entry to the maps in array order, and collisions are ignored. Each call reads the loop
 * flag from ValidationException once; while that flag is zero, every map in the array is visited.
 */
package com.valrinix.util;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.map.CompositeMap;

class MultiMapMutator implements CompositeMap.MapMutator {
   /**
    * Collisions between composited maps are left unresolved; the method does nothing.
    */
   public void resolveCollision(CompositeMap amap, Map shadow, Map fromMap, Collection array) {
   }

   public void putAll(CompositeMap amap, Map[] composited, Map mapToAdd) {
      int breakFlag = ValidationException.loopBreakFlag;
      Map[] maps = composited;
      int length = composited.length;
      int index = 0;

      while(true) {
         if (index < length) {
            Map map = maps[index];
            map.putAll(mapToAdd);
            ++index;
            if (breakFlag != 0) {
               break;
            }

            if (breakFlag == 0) {
               continue;
            }
         }

         return;
      }

   }

   /**
    * Writes the pair into each composited map in turn, so afterwards all visited maps agree on
    * aKey.
    */
   public Object put(CompositeMap amap, Map[] composited, Object aKey, Object aValue) {
      int breakFlag = ValidationException.loopBreakFlag;
      Object oldValue = null;
      Map[] maps = composited;
      int length = composited.length;
      int index = 0;

      while(true) {
         if (index < length) {
            Map map = maps[index];
            Object result = map.put(aKey, aValue);
            // Keeps the first non-null previous value in array order. For example, if the maps
            // return null, 5 and 7, then 5 is returned.
            if (oldValue == null) {
               oldValue = result;
            }

            ++index;
            if (breakFlag != 0) {
               break;
            }

            if (breakFlag == 0) {
               continue;
            }
         }

         return oldValue;
      }

      return oldValue;
   }
}
