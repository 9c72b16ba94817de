/*
 * A float parameter on a DugioJNI handle, registered under a fixed tag. The tag is built once at
 * class initialization from a literal by decodeChars and then decodeString, which XORs each
 * character with a key picked by its index modulo 5 and interns the result.
 */
package com.valrinix.experimental.dugio;

public class DugioVolumeFile extends FloatParameter {

  public DugioVolumeFile(DugioJNI dugio) {
    super(dugio, fileTag);
  }

  private static String fileTag = decodeString(decodeChars(""));

  private static char[] decodeChars(String v) {
    char[] c = v.toCharArray();
    if (c.length != 1)
      return c;
    c[0] ^= 0x38;
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; ++i) {
      switch (i % 5) {
        case 0:
          c[i] ^= 'J';
          break;
        case 1:
          c[i] ^= 'o';
          break;
        case 2:
          c[i] ^= 'w';
          break;
        case 3:
          c[i] ^= 'K';
          break;
        default:
          c[i] ^= '8';
      }
    }
    return new String(c).intern();
  }
}
