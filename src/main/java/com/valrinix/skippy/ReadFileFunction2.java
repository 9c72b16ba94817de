/*
 * Reads the file named by the single string argument into a Survey. IOException is wrapped in a
 * WrappedException whose message is a prefix plus the file name, with the original exception kept
 * as its cause; other exceptions propagate unchanged.
 */
package com.valrinix.skippy;

import java.io.IOException;

/**
 * Read the named file and return it as a Survey.
 */
public class ReadFileFunction2 extends AbstractFunction {
   private static String[] strings = new String[] {
   		decodeString(prepareChars("")),
   		decodeString(prepareChars("")),
	    decodeString(prepareChars(""))
	};

   @Override
   public String getName() {
      return strings[1];
   }
   public ReadFileFunction2() {
      super(ValueType.survey, new ParamSpec[] {
      	ParamSpec.ofString(strings[0])
      });
   }

   @Override
   public Value invoke(Interpreter state, Value[] args) {
      // The argument is evaluated as a string first, so any expression that yields a string can
      // name the file.
      StringValue name = state.evalString(args[0]);
      try {
         return new Survey(name.value);
      } catch(IOException ex) {
         throw new WrappedException(strings[2] + name.value, ex);
      }
   }

   // XOR obfuscation
   private static char[] prepareChars(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= 'P';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "hbW\u0017P".charAt(i % 5);
      return new String(chars).intern();
   }
}
