/*
 * Defines a two-argument built-in. It evaluates both arguments as scalars, first then second, and
 * returns a function value that wraps a RangeExpr built from them in that order. The function name
 * and the two parameter labels come from a three-entry table built when the class loads.
 */
package com.valrinix.skippy;

public class PairFunction extends AbstractFunction {
  

  /**
   * Entry 0 is the function name; entries 1 and 2 label the first and second scalar parameters.
   */
  private static String[] names = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};

  @Override
  public String getName() {
    return names[0];
  }

  public PairFunction() {
    // The declared result type is function, which matches the PrefixedFunction that invoke
    // returns.
    super(ValueType.function, new ParamSpec[] {ParamSpec.ofScalar(names[1]), ParamSpec.ofScalar(names[2])});
  }

  @Override
  public Value invoke(Interpreter interpreter, Value[] args) {
    // Both arguments are evaluated before the range is built, so an evaluation failure in either
    // one stops the call before any RangeExpr exists.
    Quantity2 x = interpreter.evalScalar(args[0]);
    Quantity2 y = interpreter.evalScalar(args[1]);
    return new PrefixedFunction(new RangeExpr(x, y));
  }
  
    // First decoding step: single-character keys get their first character flipped.
    private static char[] prepareChars(String key) {
        // Each toCharArray call returns a fresh array, so the returned array never shares storage
        // with the key string.
        int _sz = key.toCharArray().length;
        if (_sz == 1) {
            char[] chars = key.toCharArray();
            chars[0] ^= (char)(114);
            return chars;
        }
        return key.toCharArray();
    }

    // Second decoding step: XOR with a repeating five-value key.
    private static String decodeString(char[] buf) {
        int _len = buf.length;
        for (int i = 0; i < _len; i++) {
            char _c = buf[i];
            int _offset;
                            switch (i % 5) {
                                case 0:
                                    _offset = 113;
                                    break;
                                case 1:
                                    _offset = 86;
                                    break;
                                case 2:
                                    _offset = 54;
                                    break;
                                case 3:
                                    _offset = 57;
                                    break;
                                default:
                                    _offset = 114;
                                    break;
                            }
                            
            // Casting back to char keeps the low 16 bits; every key here is below 128, so only the
            // low seven bits of a char can change.
            char _replacement = (char)(_c ^ _offset);
            buf[i] = _replacement;
        }
        String _result = new String(buf);
        // Interning makes equal names share a single String instance.
        return _result.intern();
    }

}
