/*
 * Built-in function that folds a first value and a repeated list of further values into one value.
 * It keeps a running winner and replaces it whenever the interpreter's orOperator, applied to the
 * pair (winner, candidate), yields true. Every value is evaluated with evalSimple before it is
 * compared. The loop stops early when Interpreter.loopGuard becomes non-zero.
 */
package com.valrinix.skippy;

public class MinMaxFold
extends AbstractFunction {
  private static String[] strings;
  
  @Override
  public String getName() { 
    return strings[0];
  }
  
  public MinMaxFold() {
    super(ValueType.any, new ParamSpec[] {
          ParamSpec.ofAny(strings[2]),
          ParamSpec.asRepeated(ParamSpec.ofAny(strings[1])),
          });
  }
  
  @Override
  public Value invoke(final Interpreter interp, Value[] args) {
    // The repeated parameter arrives as one IndexedList in the second slot.
    IndexedList list = (IndexedList)args[1];
    // The two-slot array is reused as the operand pair for every comparison: slot 0 holds the
    // current winner and slot 1 the candidate.
    Value[] list2 = new Value[2];
    list2[0] = interp.evalSimple(args[0]);
    
    for (int i = 0; i < list.size(); i++) {
      list2[1] = interp.evalSimple(list.get(i));
      // The operator's result is cast to BoolLiteral, so it must return a boolean literal.
      BoolLiteral test =
        (BoolLiteral)interp.orOperator.create(interp, list2, null);
      // A null winner is also replaced by any non-null candidate. For example, with winner null
      // and candidate 4, the winner becomes 4 even if the operator yields false.
      if (test.getValue() ||
          list2[0].isnull() && ! list2[1].isnull())
        // list2[0] becomes current minimum/maximum
        list2[0] = list2[1];
      if (Interpreter.loopGuard != 0)
        break;
    }
    
    // With an empty list, the evaluated first argument is returned unchanged.
    return list2[0];
  }
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x004A;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    // The characters are XORed with a repeating five-key cycle selected by index mod 5.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x0079;
          break;
        case 1:
        key = 0x0070;
          break;
        case 2:
        key = 0x007F;
          break;
        case 3:
        key = 0x0061;
          break;
        default:
        key = 0x004A;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = new String[] {
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
    };
  }
}
