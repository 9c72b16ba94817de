/*
 * Wraps a single final text string and offers five shared constants whose texts are built when the
 * class loads. Each constant's text passes through toCharBuffer and then toPlainString.
 * toCharBuffer masks the character of a one-character input. toPlainString XORs every character
 * with a key that repeats every five positions.
 */
package com.valrinix.experimental;

public class TextValue
{

   public static final TextValue ALPHA = new TextValue(TextValue.toPlainString(TextValue.toCharBuffer("")));

   public static final TextValue BETA = new TextValue(TextValue.toPlainString(TextValue.toCharBuffer("")));

   public static final TextValue GAMMA = new TextValue(TextValue.toPlainString(TextValue.toCharBuffer("")));

   public static final TextValue DELTA = new TextValue(TextValue.toPlainString(TextValue.toCharBuffer("")));

   public static final TextValue EPSILON = new TextValue(TextValue.toPlainString(TextValue.toCharBuffer("")));

   public final String text;

   /**
    * The string is stored as given; null is accepted and stays null.
    */
   public TextValue(String ptext)
   {
      text = ptext;
   }

   private static char[] toCharBuffer(String ptext)
   {
      char[] arr = ptext.toCharArray();
      if (arr.length == 1)
      {
         arr[0] ^= 0x0d;
      }
      return arr;
   }

   // Reverses the XOR masking of an embedded string with a repeating five-value key.
   private static String toPlainString(char[] cbuf)
   {
      char[] arr = cbuf;
      for (int i = 0, ln = arr.length; i < ln; i++)
      {
         int cpt;
         int ord;
         switch (i % 5)
         {
            case 1:
               cpt = '\\';
               break;
            case 3:
               cpt = 'q';
               break;
            case 0:
               cpt = '2';
               break;
            case 2:
               cpt = 'M';
               break;
            default:
               cpt = '\r';
               break;
         }
         ord = (int) arr[i];
         ord ^= cpt;
         arr[i] = (char) ord;
      }
      // Interning returns the pooled String instance, so equal texts share one object. The input
      // array is changed in place.
      return new String(arr).intern();
   }

}
