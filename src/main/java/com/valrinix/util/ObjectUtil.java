/*
 * Null-safe equality: two nulls are equal, a single null is unequal, and otherwise o1.equals(o2)
 * decides.
 */
package com.valrinix.util;

public class ObjectUtil {
   public static boolean equalsNullSafe(Object o1, Object o2) {
      if (o1 == null && o2 == null) {
         return true;
      } else if (o1 == null) {
         return false;
      } else {
         return o2 == null ? false : o1.equals(o2);
      }
   }
}
