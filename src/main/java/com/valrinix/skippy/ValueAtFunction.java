/*
 * Built-in function that returns one element of a curve, wrapped in a ReadOnlyWrapper.
 */
package com.valrinix.skippy;

public class ValueAtFunction extends AbstractFunction {
  @Override
  public String getName() { return cipherText; }

  @Override
  public Value invoke(Interpreter reduce, Value[] arg) {
    final Curve curve = (Curve) arg[0];
    final IntegerValue index = (IntegerValue) arg[1];
    // The index is 1-based: an index of 1 reads curve.get(0) and an index of 3 reads curve.get(2).
    // A non-positive index reaches get as a negative offset.
    return new ReadOnlyWrapper(curve.get(index.getIntValue() - 1));
  }

  public ValueAtFunction() {
    super(ValueType.lval,
      new ParamSpec[]{ParamSpec.ofCurve(""), ParamSpec.ofInteger("")});
  }
  private static char[] prepareChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 64);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 1 : (i % 5 == 1 ? 45 : (i % 5 == 2 ? 119 : (i % 5 == 3 ? 62 : 64)))));
    }
    return new String(c).intern();
  }
  private static String cipherText = decodeString(prepareChars(""));
}
