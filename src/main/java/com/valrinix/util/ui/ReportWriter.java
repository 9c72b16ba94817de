/*
 * Writes a colour gradient as one report section through the inherited DelegatingPrinter calls. It
 * writes a header value first, then one line per ColourPoint giving its position and its colour as
 * text, and closes the section in a finally block. The header text is built once at class load by
 * toChars and decode, which XOR each character with a key chosen by its position.
 */
package com.valrinix.util.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;

public class ReportWriter extends DelegatingPrinter {

    private static String header =
            decode(toChars(""));

    public ReportWriter(AbstractWriter writer) {
        super(writer);
    }

    public void writeEntries(ColourGradient gradient) {

        // The flag is read once before the loop, so a change while writing has no effect; when it
        // is set, only the first point is written.
        boolean singleStep = GradientPalette.singleStep;

        // The header is written before any point, so it opens the section even for a gradient with
        // no points.
        writeValue(header);

        try {
            for (Iterator itr = gradient.iterator(); itr.hasNext();) {
                ColourPoint p = (ColourPoint) itr.next();

                writeLine(p.getPosition() + " " + colorToString(p.getColour()));

                if (singleStep) {
                    break;
                }
            }

        } finally {
            // Runs on both normal and exceptional exit, so a failing point still leaves the
            // section closed after writeValue.
            closeSection();
        }
    }


    /**
     * Only a one-character input gets an extra XOR with 0x5b before decode; any other length
     * passes through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5b;
        }

        return chars;
    }

    /**
     * Works in place on the given array: index i mod 5 selects the key 0x12, 0x7a, 0x0a, 0x47 or
     * 0x5b, so index 7 uses 0x0a. The result is interned.
     */
    private static String decode(char[] chars) {

        int max = chars.length;
        char[] buf = chars;

        for (int i = 0; i < max; i++) {

            switch (i % 5) {

                case 0:
                    buf[i] ^= 0x12;
                    break;
                case 1:
                    buf[i] ^= 0x7a;
                    break;
                case 2:
                    buf[i] ^= 0x0a;
                    break;
                case 3:
                    buf[i] ^= 0x47;
                    break;
                default:
                    buf[i] ^= 0x5b;
            }
        }

        return new String(buf).intern();
    }
}
