/*
 * Curve function built from two quantities; it rejects a right bound that lies below the left one.
 * It sets its description from static text plus both quantities. getName and invoke simply defer
 * to the superclass.
 */
package com.valrinix.skippy;

/**
 * Range between two quantities; the upper bound may not lie below the
 * lower one.
 */
public class RangeExpr
extends UnitAwareCurveFunction {
  private static String[] strings;
  
  public RangeExpr(Quantity2 left, Quantity2 right) {
    // The superclass is built first; the xQuantity and yQuantity read below are only used after
    // this call.
    super(left, right);

    // The right bound is converted into the left bound's unit before comparing. For example, a
    // left bound of 2 m and a right bound of 150 cm compare 1.5 < 2, so a SkippyException is
    // thrown. Equal bounds pass because only a strictly lower value is rejected.
    if (right.valueIn(left.unit) < left.value) {
      throw new SkippyException(strings[1]);
    }

    // The description is built from the inherited xQuantity and yQuantity, not directly from the
    // parameters.
    description = strings[0] + xQuantity.toString() + "" + yQuantity.toString();
  }
  
  @Override
  public String getName() {
    return super.getName();
  }
  
  @Override
  public Value invoke(Interpreter interp, Value[] args) {
    return super.invoke(interp, args);
  }
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x002F;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    // Each character is XORed with a key selected by its index mod 5.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x0029;
          break;
        case 1:
        key = 0x0022;
          break;
        case 2:
        key = 0x0070;
          break;
        case 3:
        key = 0x005F;
          break;
        default:
        key = 0x002F;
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
