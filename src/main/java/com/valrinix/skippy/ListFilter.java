/*
 * Interpreter function that filters a list with a predicate function. It calls the predicate on
 * each element in index order and requires a boolean result. Elements that pass are added, in
 * order, to a new list, and the input list is not modified. The function name, parameter names and
 * error text are built in the static block at the end of the class.
 */
package com.valrinix.skippy;

public class ListFilter
extends AbstractFunction {
  
  /**
   * Index 3 is the function name, 2 and 1 the parameter names, and 0 the error for a non-boolean
   * predicate result.
   */
  private static String[] strings;
  
  @Override
  public String getName() {
    return strings[3];
  }
  
  public ListFilter() {
    // The predicate comes first and the list second, matching the casts in invoke.
    super(ValueType.list,
          new ParamSpec[] {
            ParamSpec.ofFunction(strings[2]),
            ParamSpec.ofList(strings[1]),
          });
  }
  
  @Override
  public Value invoke(final Interpreter interp, Value[] args) {
    NodeFactory pred = (NodeFactory)args[0];
    IndexedList list = (IndexedList)args[1];

    IndexedList result = new ListValue();
    for (int i = 0; i < list.size(); i++) {
      Value item = list.get(i);
      // The predicate is run with the single element as its only argument.
      final Value test = interp.runOperator(pred, new Value[] {item}, null);
      // A non-boolean result aborts the whole call with an exception, so no partial list is
      // returned.
      if (test.type() != ValueType.bool)
        throw new ProcessingException(strings[0]);
      if (interp.evalBoolean(test).getValue())
        result.add(item);
      if (AbstractValue.earlyExit)
        break;
    }
    return result;
  }
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    // Only a one-character input is XORed with 0x53 first.
    if (chars.length == 1)
      chars[0] ^= 0x0053;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      // Keys by i mod 5 are 0x51, 0x64, 0x30, 0x65 and 0x53.
      switch (i % 5) {
        case 0:
          key = 0x0051;
          break;
        case 1:
        key = 0x0064;
          break;
        case 2:
        key = 0x0030;
          break;
        case 3:
        key = 0x0065;
          break;
        default:
        key = 0x0053;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    // Runs at class load, before the constructor reads the parameter names.
    strings = new String[] {
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
    };
  }
}
