/*
 * Supplies a singleton Units whose toString returns one string, unmasked once at class load from
 * an embedded literal and interned.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class BlankLabel2 extends Units
{

   /**
    * Initialized before INSTANCE, since static fields run in textual order, so toString already
    * has its value on the first use of INSTANCE.
    */
   private static String p1 = BlankLabel2.toPlainString(BlankLabel2.toCharBuffer(""));

   public static final BlankLabel2 INSTANCE = new BlankLabel2();

   private BlankLabel2()
   {
      super();
   }

   @Override
   public String toString()
   {
      return BlankLabel2.p1;
   }

   private static char[] toCharBuffer(String ptext)
   {
      char[] arr = ptext.toCharArray();
      // Only one-character input gets this extra XOR with 0x10, applied before toPlainString's
      // per-index key.
      if (arr.length == 1)
      {
         arr[0] ^= 0x10;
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
         // The key is picked by position: index 7 gives 7 % 5 = 2, so that char is XORed with
         // '\026'; only remainder 4 reaches default.
         switch (i % 5)
         {
            case 1:
               cpt = 'i';
               break;
            case 3:
               cpt = '\177';
               break;
            case 0:
               cpt = '@';
               break;
            case 2:
               cpt = '\026';
               break;
            default:
               cpt = '\020';
               break;
         }
         ord = (int) arr[i];
         ord ^= cpt;
         arr[i] = (char) ord;
      }
      return new String(arr).intern();
   }

}
