package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class SectionWriter2 extends DelegatingPrinter {
    final CurveWorkflowBuilder owner;

    /**
     * Creates a new instance of the builder writer.
     *
     * @param owner  The data source for the writer.
     * @param stream The backing stream for the writer.
     **/
    public SectionWriter2(CurveWorkflowBuilder owner,
                          AbstractWriter stream) {
        super(stream);
        this.owner = owner;
    }

    /**
     * Streams the data from this parser into its output stream.
     **/
    public void writeData() {
        writeValue(string);
        closeSection();
    }

    static String string = decryptToString(toXorChars(""));

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 98;
        return chars;
    }

    private static String decryptToString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {96, 54, 36, 114, 98};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
