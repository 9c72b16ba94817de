/*
 * Debug printing helpers. printArguments converts each argument through the interpreter's string
 * type conversion and writes the results space-separated. format renders a prefix and a sequence
 * of Variable2 entries as a comma-separated block closed by a brace. Two shared Formatter2
 * instances are exposed for callers to pass into format.
 */
package com.valrinix.skippy;

import java.util.Iterator;

/** Debug printing support */
public class ExpressionPrinter {
    private static void printArguments(Interpreter interpreter, IndexedList params) {
        int skip = Interpreter.loopGuard;
        for (int i = 0; i < params.size(); ++i) {
            // applyType with ValueType.string converts the argument, and the cast relies on that
            // conversion yielding a StringValue.
            StringValue str = (StringValue) interpreter.applyType(ValueType.string, new Value[]{
                    params.get(i)
            });
            // The separator goes before every argument except the first, so arguments a, b, c
            // print as "a b c" with no trailing space.
            interpreter.writeOutput((i > 0 ? " " : "") + str.getValue());
            if (skip != 0) break;
        }
    }

    public static String format(String prefix, Iterator variables, Formatter2 formatter) {
        int skip = Interpreter.loopGuard;
        StringBuilder buf = new StringBuilder(64);

        buf.append(prefix);
        buf.append(strings[1]);

        while (variables.hasNext()) {
            Variable2 var = (Variable2) variables.next();
            // indentation as wide as the variable name
            String ctx = "\t" + var.getName().replaceAll(".", " ");
            buf.append(strings[0]);
            // In a multi-line formatted value, each newline is followed by a tab plus one space
            // per name character, so later lines line up past the name; for example, the name "xy"
            // gives "\n\t  ".
            buf.append(formatter.format(var).replaceAll("\n", "\n" + ctx));

            // Every entry except the last is followed by a comma, and the last entry ends with a
            // newline before the closing brace.
            if (variables.hasNext()) {
                buf.append(",");
                if (skip != 0) buf.append("\n");
            } else {
                buf.append("\n");
            }

            if (skip != 0) break;
        }

        buf.append("}");

        return buf.toString();
    }

    /**
     * Package-level entry point to printArguments, which stays private.
     */
    static void printArgumentsTo(Interpreter interpreter, IndexedList params) {
        printArguments(interpreter, params);
    }

    public static final Formatter2 variableFormatter = new BriefFormatter();
    public static final Formatter2 stringConverter = new StringConverter();

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 32;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 43;
                case 1 -> 14;
                case 2 -> 120;
                case 3 -> 15;
                default -> 32;
            }));
        }
        return new String(ac).intern();
    }
}
