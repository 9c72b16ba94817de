/*
 * Built-in function that takes one matrix argument and returns the number of entries in its values
 * collection as an IntegerValue; its name is a string computed once at class load.
 */
package com.valrinix.skippy;

public class DimensionFunction2 extends AbstractFunction {
  @Override
  public String getName() { return cipherText; }

  @Override
  public Value invoke(Interpreter reduce, Value[] arg) {
    // The argument is cast without a check, so a non-matrix value throws ClassCastException.
    final Matrix matrix = (Matrix) arg[0];
    return new IntegerValue(matrix.values.size());
  }

  public DimensionFunction2() {
    super(ValueType.matrix,
      new ParamSpec[]{ParamSpec.ofMatrix("")});
  }
  private static char[] prepareChars(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 119);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 62 : (i % 5 == 1 ? 96 : (i % 5 == 2 ? 37 : (i % 5 == 3 ? 124 : 119)))));
    }
    return new String(c).intern();
  }
  private static String cipherText = decodeString(prepareChars(""));
}
