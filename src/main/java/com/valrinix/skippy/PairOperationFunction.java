package com.valrinix.skippy;

/**
 * Builds the interval centred on the first scalar with the second scalar as its width,
 * and returns it as a group of two functions.
 */
public class PairOperationFunction extends AbstractFunction {
   private final String[] inputNames = new String[] {encodedStrings[4], encodedStrings[1]};
   private final ValueType[] inputTypes = new ValueType[] {ValueType.function, ValueType.function};
   private static String[] encodedStrings = new String[] {
     decodeString(toCharArray("")),
     decodeString(toCharArray("")),
     decodeString(toCharArray("")),
     decodeString(toCharArray("")),
     decodeString(toCharArray(""))
   };
   @Override
   public String getName() {
      return encodedStrings[0];
   }
   public PairOperationFunction() {
      super(ValueType.group, new ParamSpec[] {
        ParamSpec.ofScalar(encodedStrings[3]),
        ParamSpec.ofScalar(encodedStrings[2])
      });
   }
   @Override
   public Value invoke(Interpreter state, Value[] args) {
      Quantity2 u = state.evalScalar(args[0]), v = state.evalScalar(args[1]).divide(NumericValue.of(2.0));
      Value op = new PrefixedOperator(new IntervalValue(u.minus(v), u.plus(v)));
      return new AliasMap(inputNames, new Value[] {op, new PrefixedCall((UnitAwareCurveFunction) op)}, inputTypes);
   }
   // XOR obfuscation
   private static char[] toCharArray(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= '/';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "r\n\u0002\r/".charAt(i % 5);
      return new String(chars).intern();
   }
}
