/*
 * Writes a ScaleSettings as one section in a fixed order. The fields are the scale type name, the
 * log-scale flag, the lower and upper bounds and the enabled flag. The entry list then goes to
 * WellLoader3 on the underlying writer.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.List;

class RangeSettingsWriter extends DelegatingPrinter {

    final ScaleSettings range;

    public RangeSettingsWriter(final ScaleSettings range, final AbstractWriter writer) {
        super(writer);
        this.range = range;
    }

    /**
     * closeSection in finally ends the section even if any write throws.
     */
    public void writeSettings() {
        writeValue(strings[3]);
        try {
            writePair(strings[2], range.getScaleType().toString());
            writeBoolean(strings[1], range.isLogScale());
            // Unboxing needs both bounds to be non-null. A null bound throws NullPointerException
            // here after the earlier fields were written, and the section is still closed.
            writeDouble(strings[4], range.getLowerBound().doubleValue());
            writeDouble(strings[5], range.getUpperBound().doubleValue());
            writeBoolean(strings[0], range.isEnabled());
            final List curvesEntries = range.getEntries();
            // The entries are handed to WellLoader3 together with the underlying writer rather
            // than this printer.
            WellLoader3.loadIntoFromSource(delegate, strings[6], curvesEntries);

        } finally {
            closeSection();
        }
    }

    private static String[] strings = new String[]{
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))};

    /**
     * Masks the character only for one-char input; any other length passes through unchanged.
     */
    private static char[] toXorChars(final String clear) {
        final char[] chars = clear.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x09;
        }
        return chars;
    }

    /**
     * XORs each char in place with a repeating five-entry key, then returns the interned String.
     */
    private static String decryptToString(final char[] array) {
        char[] result;
        for (int length = (result = array).length, i = 0; length > i; ++i) {
            result[i] ^= new char[]{0x53, 0x45, 0x29, 0x4a, 0x09}[i % 5];
        }
        return new String(result).intern();
    }

}
