/*
 * Writes a 2D grid of samples as text. For each (x, y) position it receives, it emits one
 * formatted record per sample, holding x, y, the sample's coordinate on the grid's base axis and
 * the sample's value, using the static pattern built when the class loads. The consumer accepts
 * any object but casts it to Grid2D, so any other value fails with ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.sample.Grid2D;

import java.util.Formatter;

final class SampleFormatter implements ObjectConsumer2d {
   final Formatter formatter;

   SampleFormatter(Formatter formatter) {
      this.formatter = formatter;
   }

   @Override
   public void accept(double x, double y, Object _s) {
      write(x, y, (Grid2D) _s);
   }

   public void write(double x, double y, Grid2D s) {
      // The same index i reads both the axis position and the value, so records pair each value
      // with its own coordinate; an empty grid writes nothing.
      for (int i = 0; i < s.size(); ++i) {
         double zcoord = s.getBase().valueAt(i);
         double value = s.getDouble(i);
         formatter.format(format, x, y, zcoord, value);
      }
   }

    private static String format = decodeString(decodeChars(""));

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2c;
        }
        return chars;
    }

    // reverses the XOR encoding of the string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
