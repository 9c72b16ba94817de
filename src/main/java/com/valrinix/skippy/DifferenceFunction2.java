/*
 * Scalar built-in that takes two scalar arguments and returns their difference in the first
 * argument's unit.
 */
package com.valrinix.skippy;

public class DifferenceFunction2 extends AbstractFunction {
    private static String name = decode(prepare(""));
    @Override
    public String getName() {
        return name;
    }

    public DifferenceFunction2() {
        // Declares a scalar result and two scalar parameters, which invoke evaluates through the
        // interpreter.
        super(ValueType.scalar, new ParamSpec[] {
            ParamSpec.ofScalar(""), ParamSpec.ofScalar("") });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        Quantity2 q1 = interpreter.evalScalar(args[0]);
        Quantity2 q2 = interpreter.evalScalar(args[1]);
        // The second operand is converted into q1's unit before subtracting, so 5 m minus 200 cm
        // yields 3 m, and the result carries q1's unit.
        return Quantity2.of(q1.value - q2.valueIn(q1.unit), q1.unit);
    }

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x49;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "4XG(I".charAt(i % 5);
        return new String(out).intern();
    }
}
