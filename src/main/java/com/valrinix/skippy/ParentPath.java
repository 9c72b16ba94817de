/*
 * Implements a script function that returns the directory part of a path string: everything up to
 * and including the last platform separator character. A path without a separator yields the
 * separator alone. The exception is when the separator is a backslash and the path matches a
 * pattern from the strings table; then the path is returned unchanged.
 */
package com.valrinix.skippy;

import java.io.File;

/** Extract the directory from a file path */
public class ParentPath extends AbstractFunction {
    @Override
    public String getName() {
        return strings[1];
    }

    public ParentPath() {
        super(ValueType.string, new ParamSpec[]{
                ParamSpec.ofString(strings[0])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] values) {
        StringValue path = interpreter.evalString(values[0]);
        // Only File.separatorChar counts, so on a '/' platform a backslash-separated path is
        // treated as having no separator.
        int slashPos = path.value.lastIndexOf(File.separatorChar);

        if (slashPos == -1) {
            if (File.separatorChar == '\\' && path.value.matches(strings[2])) {
                return new StringValue(path.value);
            }
            return new StringValue("" + File.separatorChar);
        }

        // Using slashPos + 1 keeps the trailing separator: "/a/b/c.txt" gives "/a/b/", and "/x"
        // gives "/".
        String directory = path.value.substring(0, slashPos + 1);
        return new StringValue(directory);
    }

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 56;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 8;
                case 1 -> 36;
                case 2 -> 78;
                case 3 -> 46;
                default -> 56;
            }));
        }
        return new String(ac).intern();
    }
}
