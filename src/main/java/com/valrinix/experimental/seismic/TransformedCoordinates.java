/*
 * Serves a Volume2 as a SeismicTransform. Evaluating at a pair of coordinates returns the volume's
 * z-slice at that point, and the volume's range and second domain go to the superclass. Reversal
 * is not supported.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Volume2;

import org.apache.commons.lang.NotImplementedException;

public class TransformedCoordinates extends SeismicTransform {

   private final Volume2 base;

   private static String label = decodeString(decodeChars(""));

   public TransformedCoordinates(Volume2 other) {
      super(other.getRange(), other.getDomain2());
      base = other;
   }

   /**
    * The double coordinates are narrowed to float before zSlice, so any precision beyond float is
    * lost.
    */
   @Override public Evaluable evaluate(double coordinate0, double coordinate1) {
      return base.zSlice((float) coordinate0, (float) coordinate1);
   }

   @Override public Evaluable evaluate(float coordinate0, float coordinate1) {
      return base.zSlice(coordinate0, coordinate1);
   }

   /**
    * Always throws NotImplementedException with label as its message, so this transform cannot be
    * inverted.
    */
   @Override public SeismicTransform reverse() {
      throw new NotImplementedException(label);
   }

   /**
    * Alters only a one-character input, by XOR with 33; input of any other length passes through
    * unchanged.
    */
   private static char[] decodeChars(String chars) {
      char[] buf = chars.toCharArray();
      if (buf.length == 1) {
          buf[0] ^= 33;
      }
      return buf;
   }

   /**
    * Overwrites the passed array in place, XOR-ing each character with one of five masks chosen by
    * position modulo 5, and returns the interned result.
    */
   private static String decodeString(char[] encoded) {
      int max = encoded.length;
      char[] dec = encoded;
      int i = 0;
      while (max > i) {
         int mask = 0;
         switch (i % 5) {
            case 0:
               mask = 111;
               break;
            case 1:
               mask = 44;
               break;
            case 2:
               mask = 8;
               break;
            case 3:
               mask = 68;
               break;
            case 4:
               mask = 33;
               break;
         }
         dec[i] = (char) (dec[i] ^ mask);
         i++;
      }
      return new String(dec).intern();
   }
}
