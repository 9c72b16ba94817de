/*
 * Returns the number of elements of its list argument as an integer value. The argument is cast
 * straight to IndexedList without interpreter evaluation, so a non-list argument raises an
 * uncaught ClassCastException.
 */
package com.valrinix.skippy;

/**
 * Return the size of the list argument as an integer.
 */
public class ToIntegerFunction extends AbstractFunction {
   private static String[] strings = new String[] {
   		decodeString(toChars("")),
    	decodeString(toChars(""))
	};
   @Override
   public String getName() {
      return strings[0];
   }
   public ToIntegerFunction() {
      super(ValueType.integer, new ParamSpec[] {
        ParamSpec.ofList(strings[1])
      });
   }

   @Override
   public Value invoke(Interpreter state, Value[] args) {
      IndexedList list = (IndexedList) args[0];
   	  // An empty list gives 0, and a list of three elements gives 3.
   	  return new IntegerValue(list.size());
   }

   // XOR obfuscation
   private static char[] toChars(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= '\2';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "QTos\2".charAt(i % 5);
      return new String(chars).intern();
   }
}
