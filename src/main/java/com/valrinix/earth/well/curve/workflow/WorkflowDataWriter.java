package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;
import java.util.List;

/**
 * The writer used for streaming the settings of a workflow parser.
 **/
class WorkflowDataWriter extends DelegatingPrinter {
    /**
     * The data source for the builder.
     **/
    final WorkflowParser source;

    /**
     * Creates a new instance of the builder writer.
     *
     * @param source The data source for the writer.
     * @param stream The backing stream for the writer.
     **/
    public WorkflowDataWriter(WorkflowParser source, AbstractWriter stream) {
        super(stream);
        this.source = source;
    }

    /**
     * Streams the data from this parser into its output stream.
     **/
    public void writeData() {
        writeValue(strings[6]);
        try {
            writePair(strings[5], source.state.toString());
            writePair(strings[3], source.name);
            WellLoader3.loadIntoFromSource(delegate, strings[4], source.curves);
            source.inputCurves.writeTo(delegate, strings[2]);
            source.outputCurves.writeTo(delegate, strings[1]);
            writeList(source.zoneParameters);
        } finally {
            closeSection();
        }
    }

    /**
     * Writes a string list into the output stream.
     *
     * @param values The values in the list.
     **/
    private void writeList(List values) {
        int pass;
        Iterator iterator;

        pass = WellCurveWorkflowClass.stopFlag;
        writeValue(strings[0]);
        try {
            iterator = values.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                writeValue((String) iterator.next());
                closeSection();
            } while (pass == 0);
        } finally {
            closeSection();
        }
    }

    private static String[] strings = {decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))};

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 64;
        return chars;
    }

    private static String decryptToString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {69, 63, 119, 13, 64};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
