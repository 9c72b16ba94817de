/*
 * Returns a scalar of magnitude 1.0 expressed in the unit of its argument. The argument is used as
 * given, without evaluation by the interpreter, and must implement UnitValued; otherwise a
 * SkippyException naming the argument's type is thrown.
 */
package com.valrinix.skippy;

/**
 * Return the unit of the argument as a scalar value.
 */
public class ScalarValueFunction extends AbstractFunction {
   private static String[] strings = new String[] {
     decodeString(prepareChars("")),
     decodeString(prepareChars("")),
     decodeString(prepareChars("")),
     decodeString(prepareChars(""))
   };

   @Override
   public String getName() {
      return strings[0];
   }
   public ScalarValueFunction() {
      super(ValueType.scalar, new ParamSpec[] {
        ParamSpec.ofAny(strings[3])
      });
   }

   @Override
   public Value invoke(Interpreter state, Value[] args) {
      Value v = args[0];
      try {
        UnitValued uv = (UnitValued) v;
        // The magnitude is always 1.0, so only the unit carries information; for example, an
        // argument in metres gives 1.0 in metres.
        return Quantity2.of(1.0, uv.getUnit());
      } catch(ClassCastException ex) {
         // The failed cast becomes a language-level error whose message places the argument's type
         // between two fixed strings, and the cast failure is kept as its cause.
         throw new SkippyException(strings[1] + v.type() + strings[2], ex);
      }
   }

   // XOR obfuscation
   private static char[] prepareChars(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= '4';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "({A\u00154".charAt(i % 5);
      return new String(chars).intern();
   }
}
