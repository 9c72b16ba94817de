/*
 * Reports a failure to match actual arguments against formal parameters. The constructor's message
 * is a prefix followed by the text from signatureOf, and the stored FunctionGroup becomes the
 * exception's script-visible value through toValue.
 */
package com.valrinix.skippy;

/**
 * An Exception in formal parameter matching.
 */
public class FunctionException extends SkippyException {
   private static final long serialVersionUID = 6228007801906873115L;
   /**
    * Null when the message-only constructor was used; toValue then yields a NullValue.
    */
   private FunctionGroup dataType;
   private static String[] strings = new String[] {
     decodeString(toXorChars("")),
     decodeString(toXorChars("")),
     decodeString(toXorChars(""))
   };

   public FunctionException(String message) {
      super(message);
   }
   /**
    * Joins the types of the values and then the signatures of the formals with the separator
    * strings[2]; isFirst is shared by both loops, so the separator also goes between the last
    * value and the first formal. Values must be non-null, while a null formals array is skipped.
    */
   public static String signatureOf(final Value[] values, final ParamSpec[] formals) {
      // When SkippyException.enabled is set, each loop stops after its first element. That first
      // element is still preceded by the separator, so values A,B and formals X give "sep A sep
      // X". When it is clear, the same input gives "A sep B sep X".
      final boolean fastExit = SkippyException.enabled;
      final StringBuilder result = new StringBuilder(64);
      boolean isFirst = true;
      result.append("");
      if(values.length > 0) {
         for(int i = 0; i < values.length; i++) {
            if(!isFirst) {
               result.append(strings[2]);
            } else {
               isFirst = false;
               if(fastExit) {
                  result.append(strings[2]);
               }
            }
            result.append(values[i].type());
            if(fastExit) {
               break;
            }
         }
      }
      if(formals != null) {
         for(int i = 0; i < formals.length; i++) {
            if(!isFirst) {
               result.append(strings[2]);
            } else {
               isFirst = false;
               if(fastExit) {
                  result.append(strings[2]);
               }
            }
            result.append(formals[i].getSignature());
            if(fastExit) {
               break;
            }
         }
      }
      result.append("");
      return result.toString();
   }
   public FunctionException(final FunctionGroup type, final Value[] values, final ParamSpec[] formals) {
      super(strings[0] + signatureOf(values, formals));
      dataType = type;
   }

   /**
    * Gives the group's toString as a string value, or a null value when no group was stored.
    */
   @Override
   public Value toValue() {
      Value result;
      if(dataType != null) {
         result = new StringValue(dataType.toString());
      } else {
         result = new NullValue();
      }
      return result;
   }

   @Override
   public String getTypeName() {
      return strings[1];
   }

   // XOR obfuscation
   private static char[] toXorChars(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= 'K';
      }
      return chars;
   }

   private static String decodeString(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "P.ruK".charAt(i % 5);
      return new String(chars).intern();
   }
}
