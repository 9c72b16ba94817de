/*
 * Sorts Object arrays by the length of their first element, a String, longest first.
 */
package com.valrinix.romulus.summary;

import java.util.Comparator;

final class LengthComparator implements Comparator {
   
   public int compareLengths(Object[] o1, Object[] o2) {
      // Lengths 5 and 3 give -2, which orders the longer array first.
      return ((String) o2[0]).length() - ((String) o1[0]).length();
   }
   
   public int compare(Object o1, Object o2) {
      return compareLengths((Object[]) o1, (Object[]) o2);
   }
   
}
