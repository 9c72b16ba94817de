/*
 * Value limit that accepts only candidates clearly above a fixed threshold. isValid casts its
 * argument and delegates to isAbove, getValue returns the boxed threshold, and toString formats it
 * with a decoded pattern.
 */
package com.valrinix.survey.dataLoader;

public class ThresholdValue extends ValueLimit {
   private static String displayFormat = xorToString(xorToChars(""));

   private final double value;

   public ThresholdValue(Double threshold) {
      // Unboxing means a null threshold throws NullPointerException here.
      this.value = threshold;
   }

   public boolean isAbove(Double candidate) {
      // The candidate must exceed the threshold by more than 1e-8; for a threshold of 2.0,
      // 2.000000005 is rejected and 2.00000002 is accepted.
      return candidate - this.value > 1.0E-8;
   }

   public Double getThreshold() {
      return this.value;
   }

   @Override
   public String toString() {
      // The pattern is decoded at class load and receives the threshold as its single argument.
      return String.format(displayFormat, this.value);
   }

   @Override
   public Object getValue() {
      return this.getThreshold();
   }

   @Override
   public boolean isValid(Object candidate) {
      // A non-Double candidate throws ClassCastException, and a null one throws
      // NullPointerException on unboxing.
      return this.isAbove((Double)candidate);
   }

   private static char[] xorToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 4);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // The key cycles 25, 78, 95, 43, 4 by index modulo 5, overwriting the array before interning
      // the result.
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 95;
               break;
            case 3:
               key = 43;
               break;
            default:
               key = 4;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }
}
