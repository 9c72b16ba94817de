/*
 * A text parser that returns its input unchanged. It reports a name decoded once when the class
 * loads.
 */
package com.valrinix.util;

public class IdentityParser implements StringConvertible
{
  private static String strings = decodeString(decodeChars(""));

  public String parseIdentity(String text)
  {
    return (text);
  }

  public String name()
  {
    return strings;
  }

  public Object parse(String text)
    throws IllegalArgumentException
  {
    // Delegates to parseIdentity, so parse never throws and null text yields null.
    return parseIdentity(text);
  }

  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only a single-character input is pre-XORed, with '^'.
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ '^'));
    return chars;
  }
  
  private static String decodeString(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++) {
      // The key is picked by the index mod 5, so index 6 uses '\f' and index 4 uses '^'.
      int key = 


        i % 5 == 0 ? 'N' : 
        i % 5 == 1 ? '\f' : 
        i % 5 == 2 ? '+' : 
        i % 5 == 3 ? '@' : 
        '^';	
      

      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
   
  }}
