/*
 * Holds seven private string constants, each built by passing a literal through decodeXorMessage
 * and then getBit. Three are set in their declarations and four in the static block; static
 * initialisers run in source order, so the declared ones are done first.
 */
package com.valrinix.experimental;

public class ConstantStrings {
   private static final String firstText;
   private static final String secondText;
   private static final String thirdText = getBit(decodeXorMessage(""));
   private static final String fourthText;
   private static final String fifthText = getBit(decodeXorMessage(""));
   private static final String sixthText = getBit(decodeXorMessage(""));
   private static final String seventhText;

   // First step of the XOR decoding of the string constants.
   private static char[] decodeXorMessage(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         int first = 0;
         // Only a one-character input is changed: its character is XORed with 118 here, and again
         // with 14 in getBit, because index 0 selects key 14.
         chars[first] = (char)(chars[first] ^ 118);
      }

      return chars;
   }

   // Second step: XOR each character with a key repeating every five characters.
   private static String getBit(char[] chars) {
      int length = chars.length;
      int index = 0;
      char[] buffer = chars;

      while(length > index) {
         char current = buffer[index];
         char key;
         // The key cycles with index mod 5, so index 7 gives 7 % 5 = 2 and key 103. The array
         // passed in is overwritten in place.
         switch(index % 5) {
         case 0:
            key = 14;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = 72;
            break;
         default:
            key = 118;
         }

         int decoded = current ^ key;
         buffer[index] = (char)decoded;
         ++index;
         length = length;
      }

      return (new String(buffer)).intern();
   }

   static {
      firstText = getBit(decodeXorMessage(""));
      fourthText = getBit(decodeXorMessage(""));
      secondText = getBit(decodeXorMessage(""));
      seventhText = getBit(decodeXorMessage(""));
   }
}
