/*
 * Boolean built-in that compares two arguments of the simple value type.
 */
package com.valrinix.skippy;

public class EqualsFunction extends AbstractFunction {
    private static String name = decode(prepare(""));
    @Override
    public String getName() {
        return name;
    }

    public EqualsFunction() {
        // Both parameters take ValueType.simple, so any simple value can be passed for comparison.
        super(ValueType.bool, new ParamSpec[] {
            new ParamSpec(ValueType.simple, ""),
            new ParamSpec(ValueType.simple, "") });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        // Evaluates the first argument, then the second, and compares them with equals, so the
        // result follows the evaluated value classes' own equality.
        return new BoolLiteral(
            interpreter.evalSimple(args[0]).equals(interpreter.evalSimple(args[1])));
    }

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x25;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "`bS,%".charAt(i % 5);
        return new String(out).intern();
    }
}
