package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class SettingsWriter extends DelegatingPrinter {
    final SkippyProcessBuilder owner;

    /**
     * Creates a new instance of the builder writer.
     *
     * @param owner  The data source for the writer.
     * @param stream The backing stream for the writer.
     **/
    public SettingsWriter(SkippyProcessBuilder owner, AbstractWriter stream) {
        super(stream);
        this.owner = owner;
    }

    /**
     * Streams the data from this parser into its output stream.
     **/
    public void writeData() {
        writeValue(strings[1]);
        try {
            // generate the settings

            WorkflowSettings settings = owner.collectSettings();
            writePair(strings[2], settings.status.toString());
            writeBoolean(strings[4], settings.flagged);
            writePair(strings[0], settings.label);
            writePair(strings[3], settings.comment);
        } finally {
            closeSection();
        }
    }

    // The keys, for the reader of what this writes (SWaveTerm).
    static String keyOf(int index) {
        return strings[index];
    }

    private static String[] strings = {decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))};

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 62;
        return chars;
    }

    private static String decryptToString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {20, 118, 56, 33, 62};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
