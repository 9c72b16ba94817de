/*
 * Writes one CurveModel's display settings as a named section through a DelegatingPrinter. It
 * writes colour, scale and the scale-lock flag, then lets the curve mnemonic and a copy of the
 * range write themselves straight to the underlying writer.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.awt.Color;

class CurveModelWriter extends DelegatingPrinter {

    final CurveModel model;

    public CurveModelWriter(final CurveModel model, final AbstractWriter writer) {
        super(writer);
        this.model = model;
    }

    /**
     * The section opened by writeValue is closed in finally, even when reading the model or
     * writing a field throws. getCurve may load the curve lazily.
     */
    public void writeSettings(final String value) {
        writeValue(value);
        try {
            final Color color = model.getColor();
            final float scale = model.getScale();
            final Mnemonic mnemonic = model.getCurve().getMnemonic();
            final boolean scaleLocked = model.isScaleLocked();
            final ScaleSettings range = model.getRangeCopy();
            writeColorNamed(strings[0], color);
            writeFloat(strings[2], scale);
            writeBoolean(strings[1], scaleLocked);
            mnemonic.save(delegate);
            range.applyTo(delegate);

        } finally {
            closeSection();
        }

    }

    private static String[] strings = new String[]{
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))};

    /**
     * Masks the character only for one-char input; any other length passes through unchanged.
     */
    private static char[] toXorChars(final String clear) {
        final char[] chars = clear.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    /**
     * XORs each char in place with a repeating five-entry key, then returns the interned String.
     */
    private static String decryptToString(final char[] array) {
        char[] result;
        for (int length = (result = array).length, i = 0; length > i; ++i) {
            result[i] ^= new char[]{0x09, 0x56, 0x43, 0x78, 0x2d}[i % 5];
        }
        return new String(result).intern();
    }


}
