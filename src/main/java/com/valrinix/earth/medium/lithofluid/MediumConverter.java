/*
 * Converts label text into a LithologyLabel through the owning reader's parseMedium, as a Commons
 * BeanUtils converter.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.LithologyLabel;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

class MediumConverter implements Converter {

   final LithofluidCsvReader reader;
   private static String[] strings;
   static {
      String[] table = new String[3];
      table[0] = decodeString(decodeChars(""));
      table[1] = decodeString(decodeChars(""));
      table[2] = decodeString(decodeChars(""));
      strings = table;
   }

   MediumConverter(LithofluidCsvReader reader) {
      this.reader = reader;
   }

   /**
    * A null value or empty text gives null, so an empty cell means no medium. Text that
    * parseMedium cannot resolve raises a ConversionException carrying the text. A value that is
    * not a string raises one naming both the requested class and the actual class. The requested
    * type appears only in that message, so the same result comes back for LithologyLabel and
    * MediumSource.
    */
   public Object convert(Class type, Object value) {
      if(value == null) {
         return null;
      } else if(String.class.isInstance(value)) {
         String text = (String)value;
         if(text.length() == 0) {
            return null;
         } else {
            LithologyLabel medium = this.reader.parseMedium(text);
            if(medium == null) {
               throw new ConversionException(strings[2] + text);
            } else {
               return medium;
            }
         }
      } else {
         throw new ConversionException(strings[0] + type.getName() + strings[1] + value.getClass().getName());
      }
   }

   /**
    * Only a one-character input has its character XORed with 13.
    */
   private static char[] decodeChars(String input) {
      char[] result = input.toCharArray();
      if(result.length ==  1) {
         result[0] = (char)(result[0] ^ 13);
      }

      return result;
   }

   // XOR-decodes a string-table entry with a repeating five-value key.
   private static String decodeString(char[] key) {
      char[] array = key;
      int length = key.length;

      for(int i = 0; i < length; ++i) {
         char x = array[i];
         int y;
         switch(i % 5) {
         case 0:
            y = 57;
            break;
         case 1:
            y = 36;
            break;
         case 2:
            y = 20;
            break;
         case 3:
            y = 3;
            break;
         default:
            y = 13;
         }

         array[i] = (char)(x ^ y);
      }

      return new String(array).intern();
   }
}
