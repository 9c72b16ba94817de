/*
 * Computes the arctangent of one scalar argument for the interpreter. The argument is evaluated,
 * converted to radians, passed to Math.atan and wrapped as a Quantity2; the function name comes
 * from a string built once when the class loads.
 */
package com.valrinix.skippy;

import javax.measure.unit.SI;

/**
 * Return the arctangent of the scalar, taken in radians.
 */
public class ArcTangentFunction extends AbstractFunction {
   /**
    * Built once at class initialisation by running prepareChars and then decodeString, so getName
    * returns the same interned instance on every call.
    */
   private static String strings = decodeString(prepareChars(""));
   @Override
   public String getName() {
      return strings;
   }
   public ArcTangentFunction() {
      super(ValueType.number, new ParamSpec[] {
        ParamSpec.ofScalar("")
      });
   }

   @Override
   public Value invoke(Interpreter state, Value[] args) {
      // Math.atan returns a value between minus and plus pi/2, and returns NaN for a NaN input.
      return Quantity2.of(Math.atan(state.evalScalar(args[0]).valueIn(SI.RADIAN)));
   }

   // XOR obfuscation
   private static char[] prepareChars(final String string){
      final char[] chars = string.toCharArray();
      // A one-character string is XORed with a fixed character first, before the key pass in
      // decodeString.
      if(chars.length == 1){
         chars[0] ^= 'l';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      // Each character is XORed with the key character at position i mod 5, so the five-character
      // key repeats; for example, index 7 uses key index 2.
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "<fLbl".charAt(i % 5);
      return new String(chars).intern();
   }
}
