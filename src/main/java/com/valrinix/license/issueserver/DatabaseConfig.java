/*
 * Holds four key-store settings, fixed at construction: path, store password, alias and key
 * password. It renders them as one string through a format template decoded when the class loads.
 */
package com.valrinix.license.issueserver;

public class DatabaseConfig
{
  private final String keyPath;
  private final String keyStorePassword;
  private final String keyAlias;
  private final String keyPassword;
  
  private static String formatTemplate = decryptString(xorToChars(""));
  
  public DatabaseConfig(String keyPath, String keyStorePassword, String keyAlias, String keyPassword)
  {
    this.keyPath = keyPath;
    this.keyStorePassword = keyStorePassword;
    
    this.keyAlias = keyAlias;
    this.keyPassword = keyPassword;
  }
 
  public String toConfigString()
  {
    // Arguments go in the order path, store password, alias, key password, so the template's
    // placeholders must follow that order. A template that asks for a fifth argument makes
    // String.format throw.
    return String.format(formatTemplate, keyPath,
                         keyStorePassword, keyAlias, keyPassword);
  }
  
  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= 'W';
    
    return data;
  }

  /**
   * Changes the array in place, cycling five XOR constants by index modulo 5, and returns the
   * interned result.
   */
  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= 'D'; break;
        case 1: data[x] ^= '?'; break;
        case 2: data[x] ^= 'T'; break;
        case 3: data[x] ^= '\006'; break;
        case 4: data[x] ^= 'W'; break;
      }
    }

    return new String(data).intern();
  }
}
