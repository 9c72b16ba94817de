/*
 * Orders PositionHolder objects ascending by their value field. The owning curve set is stored but
 * is not used.
 */
package com.valrinix.experimental.viewer;

import java.util.Comparator;

/**
 * Comparator which orders positions by their value.
 */
class PositionComparator implements Comparator {

   final CurveSet owner;

   PositionComparator(CurveSet owner0) {
      owner = owner0;
   }

   public int compareValues(PositionHolder o1, PositionHolder o2) {
      // Explicit comparisons are used instead of subtraction. If either value is NaN, both tests
      // fail and the holders compare as equal.
      if (o1.value < o2.value) {
         return -1;
      } else if (o1.value > o2.value) {
         return 1;
      } else {
         return 0;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compare(Object o1, Object o2) {
      return compareValues((PositionHolder) o1, (PositionHolder) o2);
   }
}
