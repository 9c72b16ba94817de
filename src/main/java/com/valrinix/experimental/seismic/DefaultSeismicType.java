/*
 * Supplies a shared singleton unit whose display name is decoded once when the class loads and
 * then returned by toString.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The default variety of seismic trace.
 */
public class DefaultSeismicType extends Units {
  private static String label;

  static {
    // Static initialisers run in textual order, so label is set before INSTANCE is built and
    // toString never sees it unassigned.
    label = decodeString(toCharArray("")).intern();
  }

  public static final DefaultSeismicType INSTANCE = new DefaultSeismicType();

  /*
   * Display name of this kind of seismic
   */
  @Override
  public String toString() {
    return label;
  }

  private static char[] toCharArray(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character array gets this extra XOR before decodeString; longer arrays pass
    // through unchanged.
    if (chars.length == 1) chars[0] ^= 25;
    return chars;
  }

  private static String decodeString(char[] chars) {
    // Rewrites each character in place, choosing one of five XOR keys by its index modulo 5.
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 14);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 106);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 21);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 38);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 25);
          break;
      }
    }
    return new String(chars).intern();
  }
}
