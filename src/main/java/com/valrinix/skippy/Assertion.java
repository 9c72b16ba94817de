/*
 * Implements a script function that takes a boolean condition and an optional message string. It
 * returns a NullValue when the condition holds and throws ErrorMessageException otherwise. Its
 * name and parameter names come from the strings table, which decodeString builds once when the
 * class loads.
 */
package com.valrinix.skippy;

/** Abort with an error if the assertion is false */
public class Assertion extends AbstractFunction {
    @Override
    public String getName() {
        return strings[2];
    }

    public Assertion() {
        // The return type is none because the function only yields a NullValue or throws. The
        // empty-string default on the second parameter lets callers omit the message.
        super(ValueType.none, new ParamSpec[]{
                ParamSpec.ofBool(strings[1]),
                new ParamSpec(ValueType.string, strings[0], new StringValue(""))
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] values) {
        BoolLiteral boolLiteral = interpreter.evalBoolean(values[0]);
        StringValue message = interpreter.evalString(values[1]);

        if (!boolLiteral.getValue()) {
            // An empty message, whether omitted or passed explicitly, falls back to the condition
            // value's own props().value text for the error.
            if (message.getValue().equals("")) {
                throw new ErrorMessageException(boolLiteral.props().value);
            } else {
                throw new ErrorMessageException(message.getValue());
            }
        }

        return new NullValue();
    }

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 96;
        return ac;
    }

    private static String decodeString(char[] ac) {
        // Each char is XORed with a key chosen by its index mod 5, so indexes 0 and 5 share a key.
        // The decoded string is then interned.
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 26;
                case 1 -> 61;
                case 2 -> 86;
                case 3 -> 1;
                default -> 96;
            }));
        }
        return new String(ac).intern();
    }
}
