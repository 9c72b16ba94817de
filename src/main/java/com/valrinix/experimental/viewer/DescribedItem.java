/*
 * Units subclass whose toString always returns one fixed label. The label is computed once, when
 * the class loads, by passing a literal through stringToChars and then decodeString.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Units;

/** Provides version of object that stringifies as demanded.  */
public class DescribedItem extends Units
{
   private static String label = decodeString( stringToChars( "" ) );

   public String toString()
   {
      return label;
   }


   /**
    * Only a one-character input has its single char XORed with a fixed mask; empty or longer input
    * passes through unchanged.
    */
   private static char[] stringToChars( final String value )
   {
      char[] array = value.toCharArray();
      if( array.length == 1 )
         array[0] ^= 0x1a;

      return array;
   }


   /**
    * Rewrites the array in place, XORing each char with a key chosen by its index modulo 5. The
    * result is interned, so equal labels share one String instance.
    */
   private static String decodeString( final char[] text )
   {
      char[] buffer = text;
      for( int i = 0, len = buffer.length; i < len; i++ )
      {
         int key = 0;
         switch( i % 5 )
         {
            case 0:
               key = 25;
               break;
            case 1:
               key = 28;
               break;
            case 2:
               key = 76;
               break;
            case 3:
               key = 12;
               break;
            default:
               key = 26;
               break;
         }
         buffer[i] = (char) (buffer[i] ^ key);
      }

      return new String( buffer ).intern();
   }

}
