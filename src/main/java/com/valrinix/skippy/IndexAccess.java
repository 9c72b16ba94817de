/*
 * Built-in function that takes a namespace and a string key and returns whatever the namespace's
 * lookup gives for that key. Its result type is any. The function name and the first parameter
 * label come from a static table filled when the class loads.
 */
package com.valrinix.skippy;

public class IndexAccess
extends AbstractFunction {
  private static String[] strings;
  
  @Override
  public String getName() {
    return strings[1];
  }
  
  public IndexAccess() {
    super(ValueType.any,
          new ParamSpec[] {
            ParamSpec.ofNamespace(strings[0]),
            ParamSpec.ofString("")
          });
  }
  
  @Override
  public Value invoke(final Interpreter interp, Value[] args) {
    // Both arguments are cast as they are, with no evaluation through the interpreter. args[0]
    // must already be a ValueNode2 and args[1] a StringValue; otherwise a ClassCastException is
    // thrown.
    ValueNode2 lhs = (ValueNode2)args[0];
    StringValue key = (StringValue)args[1];
    return lhs.lookup(key.getValue());
  }
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x0068;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    // Each character is XORed with a key picked by its index mod 5.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x001D;
          break;
        case 1:
        key = 0x0012;
          break;
        case 2:
        key = 0x003E;
          break;
        case 3:
        key = 0x0027;
          break;
        default:
        key = 0x0068;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = new String[] {
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
    };
  }
}
