/*
 * A text protocol field with type id 1 whose type name and fixed texts come from the static table.
 * parse reads one line from a Netty ChannelBuffer and requires it to equal strings[1]. It then
 * takes the text up to the strings[2] delimiter as the field's name. Any other first line throws a
 * plain Exception carrying strings[0].
 */
package com.valrinix.license;

import org.jboss.netty.buffer.ChannelBuffer;

public class LoginMessage2 extends TextProtocolField {
   public static final int TYPE_ID = 1;
   public static final String TYPE_NAME;
   private static String[] strings;

   public LoginMessage2(String name) {
      super(1, TYPE_NAME, name);
   }

   @Override
   public String toString() {
      // Returns a fixed table entry, not the name passed to the constructor.
      return strings[3];
   }

   /**
    * Uses TYPE_NAME.equals, so a null argument never matches.
    */
   public static boolean isType(String type) {
      return TYPE_NAME.equals(type);
   }

   public static LoginMessage2 parse(ChannelBuffer buffer)
         throws Exception {
      String message = readLine(buffer);
      if (!message.equals(strings[1])) {
         throw new Exception(strings[0]);
      }
      return new LoginMessage2(readUntil(buffer, strings[2]));
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 'g';
      }

      return chars;
   }

   private static String xorDecode(final char[] data) {
      char[] chars = data;
      for (int i = 0; i < chars.length; ++i) {
         switch (i % 5) {
            case 0: chars[i] ^= '('; break;
            case 1: chars[i] ^= 'L'; break;
            case 2: chars[i] ^= '8'; break;
            case 3: chars[i] ^= 'C'; break;
            default: chars[i] ^= 'g';
         }
      }
      return (new String(chars)).intern();
   }

   static {
      TYPE_NAME = xorDecode(toXorChars(""));
      strings = new String[] {
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
         xorDecode(toXorChars(""))
      };
   }
}
