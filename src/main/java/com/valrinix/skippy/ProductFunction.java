/*
 * Defines a built-in that multiplies one scalar by zero or more further scalars, multiplying both
 * the numbers and the units. For example, 2 m and 3 s give 6 m·s.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public class ProductFunction extends AbstractFunction {
  @Override
  public String getName() { return cipherTexts[0]; }

  @Override
  public Value invoke(Interpreter reduce, Value[] arg) {
    // The static earlyExit flag is read once. When it is set, the loop stops after the first extra
    // factor.
    boolean earlyExit = AbstractValue.earlyExit;
    Quantity2 first = reduce.evalScalar(arg[0]);
    IndexedList list = (IndexedList) arg[1];
    {
      // With no extra factors, the result has the first argument's value and unit unchanged.
      double value = first.value;
      Unit unit = first.unit;
      for (int i = 0; i < list.size(); ++i) {
        final Quantity2 item = reduce.evalScalar(list.get(i));
        value *= item.value;
        // Units are combined with Unit.times at each step, so the result's unit is the product of
        // all the factors' units.
        unit = unit.times(item.unit);
        if (earlyExit) break;
      }
      return Quantity2.of(value, unit);
    }
  }

  public ProductFunction() {
    // The second spec is repeated, so invoke receives all extra factors together as one
    // IndexedList in arg[1].
    super(ValueType.scalar,
      new ParamSpec[]{ParamSpec.ofScalar(cipherTexts[1]), ParamSpec.
        asRepeated(ParamSpec.ofScalar(""))});
  }
  private static char[] prepareChars(String s) {
    char[] c = s.toCharArray();
    // Only a one-character input has its first char XORed with 66.
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 66);
    }
    return c;
  }
  private static String decodeString(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      // The key is picked by i % 5, so it repeats every five characters.
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 46 : (i % 5 == 1 ? 96 : (i % 5 == 2 ? 116 : (i % 5 == 3 ? 82 : 66)))));
    }
    return new String(c).intern();
  }
  /**
   * Although this table is declared last, static initialisation finishes before any constructor or
   * getName call can read it.
   */
  private static String[] cipherTexts = {decodeString(prepareChars("")), decodeString(prepareChars(""))};
}
