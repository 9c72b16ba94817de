/*
 * Orders ResultRow objects by the integer values of a fixed list of key columns, comparing the
 * columns in the order they were given.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.ResultRow;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
   private final String[] keyColumns;

   public KeyComparator(String[] keyColumns) {
      this.keyColumns = keyColumns;
   }

   /**
    * The first column whose values differ decides, and the result is only ever -1, 0 or 1. For
    * keys a and b, rows (1,5) and (1,3) tie on a, then 5 > 3 returns 1. An empty key list makes
    * every pair equal.
    */
   public int compareByKeys(ResultRow one, ResultRow two) {
      String[] columns = this.keyColumns;
      int count = columns.length;

      for(int i = 0; i < count; ++i) {
         String key = columns[i];
         int value1 = one.getInt(key);
         int value2 = two.getInt(key);
         if (value1 < value2) {
            return -1;
         }

         if (value1 > value2) {
            return 1;
         }
      }

      return 0;
   }

   @Override
   public int compare(Object obj1, Object obj2) {
      // Arguments that are not ResultRow instances fail the cast with ClassCastException.
      return this.compareByKeys((ResultRow)obj1, (ResultRow)obj2);
   }
}
