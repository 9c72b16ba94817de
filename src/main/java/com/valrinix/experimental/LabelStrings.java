/*
 * Builds nineteen private label strings once, at class initialization, each by running an embedded
 * literal through toCharBuffer and then toPlainString and interning the result.
 */
package com.valrinix.experimental;

public class LabelStrings
{

   private static final String FIRST_LABEL;

   private static final String SECOND_LABEL;

   private static final String THIRD_LABEL;

   private static final String FOURTH_LABEL;

   private static final String FIFTH_LABEL;

   private static final String SIXTH_LABEL;

   private static final String SEVENTH_LABEL;

   private static final String EIGHTH_LABEL;

   private static final String NINTH_LABEL;

   private static final String TENTH_LABEL;

   private static final String ELEVENTH_LABEL;

   private static final String TWELFTH_LABEL;

   private static final String THIRTEENTH_LABEL;

   /**
    * These two initializers run before the static block, since Java runs static initializers in
    * textual order; the order changes no value because each call works on its own fresh array.
    */
   private static final String FOURTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));

   private static final String FIFTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));

   private static final String SIXTEENTH_LABEL;

   private static final String SEVENTEENTH_LABEL;

   private static final String EIGHTEENTH_LABEL;

   private static final String NINETEENTH_LABEL;

   /**
    * Each of the other seventeen finals is assigned exactly once here, as the compiler requires
    * for a blank static final; the scattered order has no effect on results.
    */
   static
   {
      FIRST_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      TWELFTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      TENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      NINETEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      NINTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      SEVENTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      ELEVENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      SIXTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      FOURTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      SIXTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      FIFTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      THIRD_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      EIGHTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      SECOND_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      SEVENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      THIRTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
      EIGHTEENTH_LABEL = LabelStrings.toPlainString(LabelStrings.toCharBuffer(""));
   }

   private static char[] toCharBuffer(String ptext)
   {
      char[] arr = ptext.toCharArray();
      // Only a one-character input takes this extra XOR with 0x0a, so its single char is masked
      // twice: here and by the index-0 key 'O'.
      if (arr.length == 1)
      {
         arr[0] ^= 0x0a;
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
         // Keys repeat every five chars: a nine-char input uses the keys for indexes 0 to 4, then
         // 0 to 3 again.
         switch (i % 5)
         {
            case 1:
               cpt = '#';
               break;
            case 3:
               cpt = '6';
               break;
            case 0:
               cpt = 'O';
               break;
            case 2:
               cpt = '}';
               break;
            default:
               cpt = '\n';
               break;
         }
         ord = (int) arr[i];
         ord ^= cpt;
         arr[i] = (char) ord;
      }
      // intern returns the pooled instance, so equal labels share one String object.
      return new String(arr).intern();
   }

}
