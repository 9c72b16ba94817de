/*
 * Builds a ModelEntry for a given name, as an fj F. A class-wide suffix is appended to the name.
 * The same four owner fields, mapBView, mapBIndex, mapB and mapG, are handed to every entry this
 * factory creates.
 */
package com.valrinix.experimental.viewer.model.picks;

import fj.F;

class NamedRecordFactory implements F {
   final AbstractProductModel owner;
   /**
    * Computed once at class initialisation by running toXorChars and then xorDecode; the result is
    * interned.
    */
   private static String suffix = xorDecode(toXorChars(""));

   NamedRecordFactory(AbstractProductModel owner) {
      this.owner = owner;
   }

   public ModelEntry createRecord(String name) {
      return new ModelEntry(this.owner, name + suffix, this.owner.mapBView, this.owner.mapBIndex, this.owner.mapB, this.owner.mapG);
   }

   public Object f(Object value) {
      return this.createRecord((String)value);
   }

   // Prepares the obfuscated constant for XOR decoding
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      // Only a one-character input gets this extra XOR with 74 before the cyclic pass. Inputs of
      // any other length are returned unchanged.
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 74);
      }

      return chars;
   }

   // XOR-decodes the characters with a five-step repeating key
   private static String xorDecode(char[] chars) {
      char key = 74;

      for(int i = 0; chars.length > i; ++i) {
         // The key depends on the position modulo 5: 63, 44, 25, 59, then 74. For example, index 6
         // uses 44. The initial 74 is replaced on every iteration.
         switch(i % 5) {
         case 0:
            key = 63;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 59;
            break;
         default:
            key = 74;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
