/*
 * Singleton Units whose toString returns a label rebuilt by the two private helpers when the class
 * loads. label is assigned before INSTANCE because field initialisers and static blocks run in
 * textual order.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

public class SeismicMarker extends Units {

   public static final SeismicMarker INSTANCE;

   private static String label = decodeString(decodeChars(""));

   static {
      INSTANCE = new SeismicMarker();
   }

   @Override public String toString() {
      return label;
   }

   /**
    * Changes only a one-character input, by XOR with 101; input of any other length comes back
    * unchanged.
    */
   private static char[] decodeChars(String chars) {
      char[] buf = chars.toCharArray();
      if (buf.length == 1) {
          buf[0] ^= 101;
      }
      return buf;
   }

   /**
    * Overwrites the passed array in place, XOR-ing each character with one of five masks chosen by
    * position modulo 5, then interns the result.
    */
   private static String decodeString(char[] encoded) {
      int max = encoded.length;
      char[] dec = encoded;
      int i = 0;
      while (max > i) {
         int mask = 0;
         switch (i % 5) {
            case 0:
               mask = 22;
               break;
            case 1:
               mask = 77;
               break;
            case 2:
               mask = 95;
               break;
            case 3:
               mask = 92;
               break;
            case 4:
               mask = 101;
               break;
         }
         dec[i] = (char) (dec[i] ^ mask);
         i++;
      }
      return new String(dec).intern();
   }
}
