/*
 * A float parameter on a DugioJNI handle, registered under a fixed tag. The tag is built once at
 * class initialization from a literal by decodeChars and then decodeString, which XORs each
 * character with a key picked by its index modulo 5 and interns the result.
 */
package com.valrinix.experimental.dugio;

public class DugioIndexFile extends FloatParameter {

  public DugioIndexFile(DugioJNI dugio) {
    super(dugio, fileTag);
  }

  private static String fileTag = decodeString(decodeChars(""));

  private static char[] decodeChars(String v) {
    char[] c = v.toCharArray();
    if (c.length != 1)
      return c;
    c[0] ^= ',';
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; ++i) {
      switch (i % 5) {
        case 0:
          c[i] ^= '"';
          break;
        case 1:
          c[i] ^= '\n';
          break;
        case 2:
          c[i] ^= '~';
          break;
        case 3:
          c[i] ^= '\177';
          break;
        default:
          c[i] ^= ',';
      }
    }
    return new String(c).intern();
  }
}
