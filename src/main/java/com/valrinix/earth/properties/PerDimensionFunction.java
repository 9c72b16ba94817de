/*
 * Applies a separate LinearMapping to each axis, chosen by the PropertyDimension argument.
 * evaluate calls the chosen mapping's inverse and evaluateInverse calls its forward, so each
 * method must stay the exact counterpart of the other for every dimension. Wrapping an instance in
 * ReversedFunction exchanges the two directions.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.properties.process.math.LinearMapping;

final class PerDimensionFunction extends TriLinearFunction {
   /**
    * Each mapping serves exactly one dimension: x for DIMENSION1, y for DIMENSION2 and z for
    * DIMENSION3.
    */
   final LinearMapping xFunction;
   final LinearMapping yFunction;
   final LinearMapping zFunction;

   PerDimensionFunction(final LinearMapping xFunction, final LinearMapping yFunction, final LinearMapping zFunction) {
      super();
      this.xFunction = xFunction;
      this.yFunction = yFunction;
      this.zFunction = zFunction;
   }

   @Override
   public double evaluate(final PropertyDimension dimension, final double value) {
      switch (dimension) {
      case DIMENSION1:
         return xFunction.inverse(value);
      case DIMENSION2:
         return yFunction.inverse(value);
      case DIMENSION3:
         return zFunction.inverse(value);
      default:
         // Any other PropertyDimension value lands here, and the dimension is appended to the
         // exception message. A null dimension throws NullPointerException at the switch before
         // reaching this case.
         throw new IllegalArgumentException(prefix + dimension);
      }
   }

   @Override
   public double evaluateInverse(final PropertyDimension dimension, final double value) {
      switch (dimension) {
      case DIMENSION1:
         return xFunction.forward(value);
      case DIMENSION2:
         return yFunction.forward(value);
      case DIMENSION3:
         return zFunction.forward(value);
      // This has the same rule as evaluate, so both switches must list the same dimensions.
      default:
         throw new IllegalArgumentException(prefix + dimension);
      }
   }

   private static char[] toScrambleKey(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x35;
      }
      return chars;
   }

   private static String unscramble(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 102;
            break;
         case 1:
            key = 125;
            break;
         case 2:
            key = 10;
            break;
         case 3:
            key = 77;
            break;
         default:
            key = 53;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static String prefix = unscramble(toScrambleKey(""));

}
