/*
 * Built-in function that writes all its arguments to the interpreter's output, ends the line and
 * yields a null value. Its name and parameter label are the two entries of a static table decoded
 * at class load.
 */
package com.valrinix.skippy;

public class PrintFunction extends AbstractFunction {
    @Override
    public String getName() {
        return strings[0];
    }

    public PrintFunction() {
        // One repeated parameter of any type and no result type; the repeated arguments arrive
        // bundled as a single IndexedList in args[0].
        super(ValueType.none, ParamSpec.asRepeated(ParamSpec.ofAny(strings[1])));
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        ExpressionPrinter.printArgumentsTo(interpreter, (IndexedList) args[0]);
        // Written after every argument, so each call ends its own output line even with no
        // arguments.
        interpreter.writeOutput("\n");
        return new NullValue();
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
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

    /**
     * Must precede strings so the key is already set when the table's initializer decodes.
     */
    private static char[] strLo = new char[] { 107, 19, 51, 49, 75 };

    private static String strings[] = new String[] {
        decodeString(prepareChars("")), decodeString(prepareChars(""))
    };
}
