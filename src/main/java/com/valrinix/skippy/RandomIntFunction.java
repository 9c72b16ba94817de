/*
 * Built-in function that returns a pseudo-random integer from a start value and a range width.
 * Both arguments are evaluated as scalars through the interpreter, and the name and parameter
 * labels come from a static table decoded at class load.
 */
package com.valrinix.skippy;

public class RandomIntFunction extends AbstractFunction {
    @Override
    public String getName() {
        return strings[0];
    }

    public RandomIntFunction() {
        // Parameters are start then range; strings[2] labels the first and strings[1] the second,
        // while strings[0] is the name.
        super(ValueType.integer, ParamSpec.ofInteger(strings[2]), ParamSpec.ofInteger(strings[1]));
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        IntegerValue start = (IntegerValue) interpreter.evalScalar(args[0]);
        IntegerValue range = (IntegerValue) interpreter.evalScalar(args[1]);
        // Math.random is in [0, 1) and the cast truncates toward zero: start 5, range 3 gives 5, 6
        // or 7; range 0 always gives start; range -3 gives start - 2 up to start.
        return new IntegerValue((int) (Math.random() * range.getIntValue()) + start.getIntValue());
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only one-character inputs get the extra 0x19 XOR.
            chars[0] ^= 0x19;
        }

        return chars;
    }

    // XORs each character with the cycling key in strLo
    private static String decodeString(char[] chars) {
        char[] result = chars;
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] ^= strLo[i % strLo.length];
        }

        return new String(result).intern();
    }

    private static char[] strLo = new char[] { 89, 92, 114, 9, 25 };

    private static String strings[] = new String[] {
        decodeString(prepareChars("")), 
        decodeString(prepareChars("")), 
        decodeString(prepareChars("")), 
    };
}
