package com.valrinix.experimental;

/**
 * Subclass which overrides object's identity string.
 */
final class DefaultLabel extends RenderMode {
   
   /** Identity string. */
   private static String label = decodeString(toXorChars(""));

   /**
    * @see com.valrinix.experimental.RenderMode#toString()
    */
   @Override
   public String toString() {
      return label;
   }

   // strings shorter than two characters get their first character masked
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x4a;
      }
      return chars;
   }

   // unmasks the characters with a repeating five-value key
   private static String decodeString(char[] chars) {
      int length = chars.length;
      for(int i = 0; i < length; i++) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 26;
               break;
            case 1:
               mask = 80;
               break;
            case 2:
               mask = 95;
               break;
            case 3:
               mask = 126;
               break;
            default:
               mask = 74;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }

      return (new String(chars)).intern();
   }
}
