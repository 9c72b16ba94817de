/*
 * Built-in function that takes a single argument of any type and returns that argument's type as a
 * value. invoke only calls type() on the value, and the constructor declares the one any-typed
 * parameter.
 */
package com.valrinix.skippy;

public class TypeFunction extends AbstractFunction {
  @Override
  public String getName() { return cipherTexts[1]; }

  @Override
  public Value invoke(Interpreter reduce, Value[] arg) {
    return arg[0].type();
  }

  public TypeFunction() {
    super(ValueType.type,
      new ParamSpec[]{ParamSpec.ofAny(cipherTexts[0])});
  }
  private static char[] prepareChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 67);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 16 : (i % 5 == 1 ? 2 : (i % 5 == 2 ? 44 : (i % 5 == 3 ? 107 : 67)))));
    }
    return new String(c).intern();
  }
  private static String[] cipherTexts = {decodeString(prepareChars("")), decodeString(prepareChars(""))};
}
