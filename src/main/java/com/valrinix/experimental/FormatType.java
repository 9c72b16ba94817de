/*
 * A Units type with three fixed names made at class load by the XOR helpers: names[0] is the
 * display text, names[1] the code and names[2] one more accepted alias.
 */
package com.valrinix.experimental;

public class FormatType extends com.valrinix.experimental.interpolation.Units {
  private static String[] names = {decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

  @Override
  public String toString() {
    return names[0];
  }

  @Override
  public String getCode() {
    return names[1];
  }

  @Override
  public boolean matches(String type) {
   if (type.equalsIgnoreCase(toString()))
     return true;
   if (type.equalsIgnoreCase(getCode()))
     return true;
   if (type.equalsIgnoreCase(names[2]))
     return true;
   return false;
  }

  private static char[] xorChars(String s) {
    char[] v = s.toCharArray();
    if (v.length == 1)
      v[0] ^= 121;
    return v;
  }

  private static String decodeString(char[] v) {
    for (int i = 0, n = v.length; i < n; i++) {
      // Each char is XORed with the key char at i mod 5, so the key repeats every five chars.
      v[i] ^= "\021[f9y".charAt(i % 5);
    }
    return new String(v).intern();
  }
}
