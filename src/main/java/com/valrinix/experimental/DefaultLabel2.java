/*
 * A SampleKind built with a null super argument. Its toString returns one fixed text, made once at
 * class load by passing a literal through the two XOR helpers below and interning it.
 */
package com.valrinix.experimental;

final class DefaultLabel2 extends SampleKind {
  private static String text = decodeString(xorChars(""));

  DefaultLabel2() {
    super(null);
  }

  @Override
  public String toString() {
    return text;
  }

  private static char[] xorChars(String s) {
    char[] v = s.toCharArray();
    if (v.length == 1)
      v[0] ^= 46;
    return v;
  }

  private static String decodeString(char[] v) {
    for (int i = 0, n = v.length; i < n; i++) {
      v[i] ^= "8jz>.".charAt(i % 5);
    }
    return new String(v).intern();
  }
}
