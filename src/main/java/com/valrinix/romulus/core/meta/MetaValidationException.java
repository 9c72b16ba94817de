/*
 * A validation exception whose message is built by substituting the caller's text into one shared
 * format template.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.util.ValidationException;

public class MetaValidationException extends ValidationException
{
  /**
   * Built once when the class loads, by passing a literal through prepareChars and then
   * decodeString; every instance shares it.
   */
  private static String message = decodeString(prepareChars(""));

  public MetaValidationException(String s)
  {
    super(String.format(message, s));
  }

  private static char[] prepareChars(String input)
  {
    char[] buf = input.toCharArray();
    // Only a one-character input gets this extra XOR before the positional pass in decodeString.
    if (buf.length == 1)
    {
      buf[0] ^= 8;
    }
    return buf;
  }

  /**
   * XORs each character in place with a key chosen by its position modulo 5, so positions 0, 5 and
   * 10 share one key. It returns the interned string.
   */
  private static String decodeString(char[] buf)
  {
    for (int i = 0, l = buf.length; i < l; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 32;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 8;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);
    }
    return new String(buf).intern();
  }
}
