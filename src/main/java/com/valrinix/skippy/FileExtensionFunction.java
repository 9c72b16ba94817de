/*
 * String built-in that returns the part of its one argument from the last dot onward.
 */
package com.valrinix.skippy;

public class FileExtensionFunction extends AbstractFunction {
    private static String[] strings = { decode(prepare("")), decode(prepare("")) };
    @Override
    public String getName() {
        return strings[1];
    }

    public FileExtensionFunction() {
        super(ValueType.string, new ParamSpec[] {
            ParamSpec.ofString(strings[0]) });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] args) {
        StringValue s = interpreter.evalString(args[0]);
        // Searching from the end finds the final dot, so archive.tar.gz gives .gz with the dot
        // included.
        int i = s.value.lastIndexOf('.');
        // Text with no dot yields an empty string rather than an error.
        if (i == (-1)) return new StringValue("");
        // substring keeps the dot itself, so a name that ends in a dot yields a lone dot.
        return new StringValue(s.value.substring(i));
    }

    private static char[] prepare(String staticString) {
        char[] out = staticString.toCharArray();
        if (out.length == 1)
            out[0] ^= 0x7d;
        return out;
    }
    // XOR-decodes an entry of the string table.
    private static String decode(char[] out) {
        for (int i = 0, m = out.length; i < m; ++i)
            out[i] ^= "G:z;}".charAt(i % 5);
        return new String(out).intern();
    }
}
