/*
 * A Units subclass whose toString returns a display name. The name is built once at class
 * initialisation by passing a literal through toXorChars and then xorDecode.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.Units;

public class RMOTypeName extends Units {
   private static String displayName = xorDecode(toXorChars(""));

   public String toString() {
      return displayName;
   }

   // Prepares the obfuscated constant for XOR decoding
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      // Only a one-character input is XORed with 81 here. Input of any other length is returned
      // unchanged.
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 81);
      }

      return chars;
   }

   // XOR-decodes the characters with a five-step repeating key
   private static String xorDecode(char[] chars) {
      char key = 81;

      for(int i = 0; chars.length > i; ++i) {
         // The position modulo 5 picks the key: 82, 126, 51, 58, then 81. For example, index 7
         // uses 51.
         switch(i % 5) {
         case 0:
            key = 82;
            break;
         case 1:
            key = 126;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 58;
            break;
         default:
            key = 81;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      // Interned, so toString returns the same String object on every call.
      return (new String(chars)).intern();
   }
}
