/*
 * Immutable row/column pair whose value-based equals and hashCode let it act as a hash-map key.
 * toString prints it in parentheses, with the static label between the two numbers.
 */
package com.valrinix.earth.horizon;

// Integer coordinate pair used as a hash key.
// 是一个整形版的点坐标。
class GridKey {

   private final int row, col;

   GridKey(int i, int j) {
      this.row = i;
      this.col = j;
   }

   @Override
   public int hashCode() {
      // The int arithmetic wraps on overflow; for example, (1, 2) hashes to 51385. Equal pairs
      // always give equal hashes, matching equals.
      return row * 51383 + col;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      }

      if (object instanceof GridKey == false) {
         return false;
      }

      GridKey that = (GridKey) object;
      return row == that.row && col == that.col;
   }

   @Override
   public String toString() {
      return new StringBuilder().append("(").append(row).append(label).append(col).append(")").toString();
   }

   /**
    * Each char is XORed with one of five keys, chosen by its position mod 5, and the resulting
    * string is interned.
    */
   private static String xorToString(final char[] string) {
      final int l = string.length;
      for (int i = 0, l1 = l; l1 > i; ++i) {
         switch (i % 5) {
            case 0:
               string[i] ^= 0x39;
               break;
            case 1:
               string[i] ^= 0x5c;
               break;
            case 2:
               string[i] ^= 0x16;
               break;
            case 3:
               string[i] ^= 0x1c;
               break;
            default:
               string[i] ^= 0x78;
         }
      }
      return new String(string).intern();
   }

   private static char[] o(final String o) {
      final char[] t = o.toCharArray();
      if (t.length == 1) {
         t[0] ^= 0x78;
      }
      return t;
   }

   private static final String label = xorToString(o(""));
}
