/*
 * Turns text into a Boolean by looking it up, ignoring case, in two fixed word lists. parse3
 * checks both lists and throws IllegalArgumentException when neither matches, with the message
 * built from strings[0]. name() returns strings[1]. parse() simply forwards to parse3.
 */
package com.valrinix.util;

public class BooleanTextParser implements StringConvertible {

  private static final String[] trueValues =
      {
          decodeString(toXorChars("")),
          "",
          decodeString(toXorChars("")),
          "",
          "",
          decodeString(toXorChars("")),
          decodeString(toXorChars("")),
          decodeString(toXorChars(""))
      };
  private static final String[] falseValues =
      {
          decodeString(toXorChars("")),
          "",
          decodeString(toXorChars("")),
          "",
          "",
          decodeString(toXorChars("")),
          decodeString(toXorChars("")),
          decodeString(toXorChars("")),
          decodeString(toXorChars(""))
      };

  public Boolean parse3(String expr) throws IllegalArgumentException {
    boolean isTrue = isTrueValue(expr);
    boolean isFalse = isFalseValue(expr);
    if (!isTrue && !isFalse)
      throw new IllegalArgumentException(expr + strings[0]);
    // If the text is in both lists, isTrue wins and the result is true. If it is only in the false
    // list, the result is false | !true, which is false.
    return isTrue | !isFalse;
  }

  public boolean isTrueValue(String expr) {
    return containsIgnoreCase(expr, trueValues);
  }

  public boolean isFalseValue(String expr) {
    return containsIgnoreCase(expr, falseValues);
  }

  /**
   * equalsIgnoreCase returns false for a null argument, so null text matches nothing and parse3
   * throws.
   */
  private boolean containsIgnoreCase(String text, String[] contents) {
    for (String value : contents)
      if (value.equalsIgnoreCase(text)) return true;
    return false;
  }

  /**
   * A one-character input gets an extra XOR with 0x5b before decodeString runs.
   */
  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x5b;
    return chars;
  }

  /**
   * XORs each char in place with a mask that repeats every five positions, then interns the
   * result.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x44; break;
        case 1: mask = 0x34; break;
        case 2: mask = 0x15; break;
        case 3: mask = 0x32; break;
        default: mask = 0x5b; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars(""))};

  @Override
  public String name() {
    return strings[1];
  }

  @Override
  public Object parse(String text) throws IllegalArgumentException {
    return parse3(text);
  }
}
