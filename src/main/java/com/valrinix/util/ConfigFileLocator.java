/*
 * Platform subclass that supplies the user data and log directories from a static string table
 * built at class load. The data directory is a system property value, looked up by one table
 * entry, with another entry appended; the log directory is a table entry used directly as a path.
 */
package com.valrinix.util;

import java.io.File;

public class ConfigFileLocator extends Platform {

  @Override
  public File getUserDataDir() {
    return new File(System.getProperty(strings[2]) + strings[1]);
  }

  @Override
  public File getLogDir() {
    return new File(strings[0]);
  }
  private static String strings[] = {
      decodeString(prepareChars(""))  /* 0 */,
      decodeString(prepareChars(""))  /* 1 */,
      decodeString(prepareChars(""))  /* 2 */};
  /**
   * Flips a one-character input by XOR with a fixed character; inputs of any other length are
   * returned unchanged.
   */
  private static char[] prepareChars(String message) {
    char[] array = message.toCharArray();
    if (array.length ==  1) {

      array[0] = (char)(array[0] ^ 'e');
    }
    return array;
  }
  /**
   * Works in place: each char is XORed with one of five key chars chosen by index mod 5 (index 7
   * uses the third), and the result is interned.
   */
  private static String decodeString(char[] charArray) {
    int i = 0;

    for (int j = charArray.length; j > i; i++) {
      char[] cArray = charArray;
      int j2 = i;
      char c = cArray[j2];
      switch(i%5) {
      case 0: 
        char c2 = '=';
        c = (char)(c ^ c2);
        break;
      case 1: 
        char c3 = 'f';
        c = (char)(c ^ c3);
        break;
      case 2: 
        char c4 = '5';
        c = (char)(c ^ c4);
        break;
      case 3: 
        char c5 = '\007';
        c = (char)(c ^ c5);
        break;
      default: 
        char c6 = 'e';
        c = (char)(c ^ c6);
        break;
      }
      cArray[j2] = c;
    }
    return new String(charArray).intern();
  }
}
