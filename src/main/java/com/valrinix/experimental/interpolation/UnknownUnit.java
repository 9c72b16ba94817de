/*
 * Units variant whose toString returns a fixed label, computed once at class initialisation by the
 * two static helpers below.
 */
package com.valrinix.experimental.interpolation;

final class UnknownUnit extends Units
{
  private static String label;

  static
    {
      UnknownUnit.label = decodeString( decodeChars( "" ) );
    }

  @Override
  public String toString()
    {
      return UnknownUnit.label;
    }

  /**
   * A one-char input has its char XORed with '8'; longer inputs are returned unchanged.
   */
  private static char[] decodeChars( String value )
    {
      char[] chars = value.toCharArray();
      if ( chars.length ==  1 )
        {
          final char[] array = chars;
          final int n = 0;
          array[n] ^= '8';
        }
      return chars;
    }

  /**
   * XORs each char in place with a key that repeats every five positions, then interns the string
   * so that equal labels share one instance.
   */
  private static String decodeString( char[] value )
    {
      int length = value.length;
      for ( int i = 0; i < length; ++i )
        {
          final char[] array2 = value;
          final int n = i;
          final int key;
          switch ( i % 5 )
            {
              case 0:
                key = 107;
                break;
              case 1:
                key = 92;
                break;
              case 2:
                key = 98;
                break;
              case 3:
                key = 40;
                break;
              default:
                key = 56;
                break;
            }
          array2[n] ^= (char)key;
        }
      return new String( value ).intern();
    }
}
