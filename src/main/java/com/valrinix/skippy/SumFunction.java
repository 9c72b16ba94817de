/*
 * Built-in function that adds one or more scalar quantities and returns the total in the first
 * argument's unit. The first argument fixes the starting value and unit, and each later term is
 * added in that unit.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public class SumFunction extends AbstractFunction {
    @Override
    public String getName() {
        return strings[1];
    }

    public SumFunction() {
        // A required first scalar, then a repeated scalar parameter whose values arrive together
        // as an IndexedList in args[1].
        super(ValueType.scalar, ParamSpec.ofScalar(strings[0]), ParamSpec.asRepeated(ParamSpec.ofScalar("")));
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        // This first argument sets both the running total and the unit of the result.
        Quantity2 sum = interpreter.evalScalar(args[0]);

        IndexedList terms = (IndexedList) args[1];
        double total = sum.value;
        Unit<?> targetUnit = sum.unit;
        for (int i = 0; i < terms.size(); i++) {
            Quantity2 d = interpreter.evalScalar(terms.get(i));
            // Each term is added as its value in targetUnit, so the result always carries the
            // first argument's unit; with no extra terms the first value and unit come back
            // unchanged.
            total += d.valueIn(targetUnit);
        }

        return Quantity2.of(total, targetUnit);
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only one-character inputs get the extra 0x4c XOR.
            chars[0] ^= 0x4c;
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

    private static char[] strLo = new char[] { 12, 21, 41, 52, 76 };

    private static String strings[] = new String[] {
        decodeString(prepareChars("")), decodeString(prepareChars(""))
    };
}
