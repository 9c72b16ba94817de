package com.valrinix.experimental.dugio;

public class DugioScaledFile extends FloatParameter {

  public DugioScaledFile(DugioJNI dugio) {
    super(dugio, fileTag, 1f);
  }

  private static String fileTag = decodeString(decodeChars(""));

  private static char[] decodeChars(String v) {
    char[] c = v.toCharArray();
    if (c.length != 1)
      return c;
    c[0] ^= 0x3A;
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; ++i) {
      switch (i % 5) {
        case 0:
          c[i] ^= '\u0005';
          break;
        case 1:
          c[i] ^= 'G';
          break;
        case 2:
          c[i] ^= '$';
          break;
        case 3:
          c[i] ^= '9';
          break;
        default:
          c[i] ^= ':';
      }
    }
    return new String(c).intern();
  }
}
