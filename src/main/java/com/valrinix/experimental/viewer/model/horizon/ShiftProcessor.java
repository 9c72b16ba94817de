/*
 * Horizon function processor for the shift operation whose input comes from the horizon's lookup
 * value, an Either holding a value calculator or a string. getName has a side effect: on a left
 * value it caches the calculator and returns null, and on a right value it returns the string.
 * createResult hands back the calculator that getName cached last, so getName must run first or
 * the result is null.
 */
package com.valrinix.experimental.viewer.model.horizon;

import fj.data.Either;

public class ShiftProcessor extends HorizonFunctionProcessor {
   private HorizonValueCalculator shiftFunction;
   private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

   public ShiftProcessor(Horizon horizon) {
      super(horizon, HorizonOperation.SHIFT);
   }

   @Override
   protected String getDescription() {
      return strings[1] + this.target.getName();
   }

   @Override
   public String getName() {
      // The value is cast without a check; a null lookup value would throw a NullPointerException
      // at isLeft.
      Either source = (Either)this.target.lookupValue.getValue();
      if(source.isLeft()) {
         this.shiftFunction = (HorizonValueCalculator)source.left().value();
         return null;
      } else {
         return (String)source.right().value();
      }
   }

   @Override
   public ValueInterpolator createResult() {
      return this.shiftFunction;
   }

   @Override
   protected String getTitle() {
      // The title appends strings[0] to the horizon name, while the description puts strings[1] in
      // front of it.
      return this.target.getName() + strings[0];
   }

   private static char[] toXorChars(String source) {
      char[] chars = source.toCharArray();
      // A single-character input gets an extra XOR with 83 before decodeString applies its own
      // key; longer inputs pass through unchanged.
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 83);
      }

      return chars;
   }

   // Decodes the characters in place with a repeating five-value XOR key.
   private static String decodeString(char[] input) {
      char[] chars = input;
      int length = input.length;
      int index = 0;

      // The array keeps its size, so each character is visited once despite the length being
      // re-read.
      while(length > index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 111;
            break;
         case 3:
            key = 120;
            break;
         default:
            key = 83;
         }

         chars[index] = (char)(current ^ key);
         ++index;
         length = chars.length;
      }

      return (new String(chars)).intern();
   }
}
