/*
 * Logical NOT over doubles, as a shared singleton: 0.0 and -0.0 map to 1.0, and any other value,
 * NaN included, maps to 0.0.
 */
package com.valrinix.util;

public class NotFunction extends Interpolation3 {
   private static final NotFunction INSTANCE = new NotFunction();

   public static NotFunction createDefault() {
      return INSTANCE;
   }

   @Override
   public double apply(double val0) {
      return val0 == 0.0D ? 1.0D : 0.0D;
   }

   private NotFunction() {
   }
}
