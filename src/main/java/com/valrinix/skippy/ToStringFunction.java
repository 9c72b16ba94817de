/*
 * Built-in function that turns any single value into a string value. Its name is a static string
 * decoded at class load.
 */
package com.valrinix.skippy;

public class ToStringFunction extends AbstractFunction {
    @Override
    public String getName() {
        return name;
    }

    public ToStringFunction() {
        super(ValueType.string, ParamSpec.ofAny(""));
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        Value val = args[0];
        // A string argument is returned as the same object; any other type is wrapped using its
        // own toString, so the text depends on each Value class.
        return val.type() == ValueType.string ? val : new StringValue(val.toString());
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only one-character inputs get the extra 0x33 XOR.
            chars[0] ^= 0x33;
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

    private static char[] strLo = new char[] { 11, 13, 66, 89, 51 };
    /**
     * strLo is declared just above so the key is set when this initializer runs.
     */
    private static String name = decodeString(prepareChars(""));
}
