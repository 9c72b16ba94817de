/*
 * Implements a script sine function. The scalar argument is converted to the dimensionless unit,
 * and its Math.sin result is wrapped through Quantity2.of. That call yields an IntegerValue when
 * the result is within TOLERANCE of an integer (sin(0) gives 0) and a NumericValue otherwise.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

/** Trigonometric sine function */
public class Sine extends AbstractFunction {
    @Override
    public String getName() {
        return strings[1];
    }

    public Sine() {
        super(ValueType.number, new ParamSpec[]{
                ParamSpec.ofScalar(strings[0])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] values) {
        Quantity2 input = interpreter.evalScalar(values[0]);
        // valueIn(Unit.ONE) throws ProcessingException when the argument's unit cannot convert to
        // a plain number. Math.sin treats the resulting value as radians.
        double angle = input.valueIn(Unit.ONE);
        double result = Math.sin(angle);
        return Quantity2.of(result);
    }

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 75;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 93;
                case 1 -> 71;
                case 2 -> 55;
                case 3 -> 86;
                default -> 75;
            }));
        }
        return new String(ac).intern();
    }
}
