/*
 * Builds the AliasMap of built-in functions. Two names from the strings table are paired with
 * FunctionGroups wrapping ListFilesFunction and ExportCurveFunction, and both entries are typed as
 * function.
 */
package com.valrinix.skippy;

/** Built-in function aliases factory */
public abstract class BuiltinFunctions {
    public static AliasMap create() {
        // The three arrays are parallel: entry k of the names, values and types describes one
        // alias, so they must keep the same length and order. The names are taken as strings[1]
        // and then strings[0].
        return new AliasMap(
                new String[]{strings[1], strings[0]},
                new Value[]{
                        new FunctionGroup(new NodeFactory[]{new ListFilesFunction()}),
                        new FunctionGroup(new NodeFactory[]{new ExportCurveFunction()}),
                },
                new ValueType[]{
                        ValueType.function,
                        ValueType.function
                }
        );
    }

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 50;
        return ac;
    }

    private static String decodeString(char[] ac) {
        // Decodes in place with an XOR key that cycles by index mod 5, then interns the result.
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 126;
                case 1 -> 121;
                case 2 -> 62;
                case 3 -> 123;
                default -> 50;
            }));
        }
        return new String(ac).intern();
    }
}
