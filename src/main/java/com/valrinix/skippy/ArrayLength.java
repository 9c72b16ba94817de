/*
 * Built-in function that takes one string parameter and returns its character count as an integer.
 * Its name and parameter label are read from a static table that the static initialiser fills when
 * the class loads, so the table is ready before any constructor or getName call.
 */
package com.valrinix.skippy;

public class ArrayLength
extends AbstractFunction {
  private static String[] strings;
  
  @Override
  public String getName() {
    return strings[1];
  }
  
  public ArrayLength() {
    super(ValueType.scalar,
          new ParamSpec[] {
            ParamSpec.ofString(strings[0]),
          });
  }
  
  @Override
  public Value invoke(final Interpreter interp, Value[] args) {
    // The raw argument goes through interp.evalString to produce the StringValue, so the count is
    // taken from the evaluated result rather than from the argument node itself.
    StringValue str = interp.evalString(args[0]);
    // String.length counts UTF-16 code units, so a character outside the basic plane adds two to
    // the result.
    return new IntegerValue(str.value.length());
  }
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    // A lone character gets one extra XOR here before decodeString applies its own key to it.
    if (chars.length == 1)
      chars[0] ^= 0x0001;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    // Each character is XORed with a key chosen by its index mod 5, so the five keys repeat in a
    // fixed cycle along the array.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x0026;
          break;
        case 1:
        key = 0x004A;
          break;
        case 2:
        key = 0x0072;
          break;
        case 3:
        key = 0x002F;
          break;
        default:
        key = 0x0001;
      }
      chars[i] ^= key;
    }
    // Interning makes every equal result resolve to the same String instance.
    return new String(chars).intern();
  }
  
  static {
    strings = new String[] {
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
    };
  }
}
