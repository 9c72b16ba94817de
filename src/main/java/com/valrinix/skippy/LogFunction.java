/*
 * Defines a built-in that takes one scalar argument, expresses it in Unit.ONE as a plain number
 * and returns its natural logarithm as a number value. Its display name comes from a static string
 * that prepareChars and then decodeString build once, when the class loads.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public class LogFunction extends AbstractFunction {
    
    /**
     * Built during class initialisation, so getName can return it without any further work.
     */
    private static String s0 = decodeString(prepareChars(""));
    
    @Override
    public String getName() {
        return s0;
    }
    
    public LogFunction() {
        // The declared result type is number, and the parameter list holds exactly one scalar
        // spec, so args[0] is the only argument invoke reads.
        super(ValueType.number, new ParamSpec[] {ParamSpec.ofScalar("")});
    }
    
    @Override
    public Value invoke(
        Interpreter interpreter,
        Value[] args
    ) {
        // The argument is evaluated as a scalar and expressed in Unit.ONE before Math.log is
        // applied. Following Math.log, zero gives negative infinity and a negative value gives
        // NaN.
        return NumericValue.of(Math.log(interpreter.evalScalar(args[0]).valueIn(Unit.ONE)));
    }
    
    /**
     * Only a one-character input has its first char XORed with 26; inputs of any other length pass
     * through unchanged.
     */
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 26;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        final int length = chars.length;
        // Each char is XORed in place with a key chosen by i % 5, so the key sequence repeats
        // every five characters; the result is interned.
        for (int i = 0; i < length; i++) {
            final char ch = chars[i];
            int key;
            switch (i % 5) {
                default:
                    key = 26;
                    break;
                
                case 3:
                    key = 124;
                    break;
                
                case 2:
                    key = 101;
                    break;
                
                case 1:
                    key = 72;
                    break;
                
                case 0:
                    key = 91;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
