/*
 * Writes the owning WaveletPanel's current wavelet settings as a named section through the
 * delegating printer: save opens the section, reads type, file, frequency, phase, time shift and
 * scale from the panel, writes them under keys from a static table, and closes the section in a
 * finally block even if writing fails.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.io.File;

class ProfileSaver extends DelegatingPrinter {
    final WaveletPanel owner;
    private static String[] encodedStrings = {
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
    };

    public ProfileSaver(WaveletPanel owner0, AbstractWriter baseWriter) {
        super(baseWriter);
        owner = owner0;
    }

    public void save() {
        writeValue(encodedStrings[2]);
        try {
            final WaveletType wavelet = owner.getType();
            // Stays null when the panel has no file, and is passed to writePair as null.
            String source = null;
            final File file = owner.getFile();
            if (file != null)
                source = file.getAbsolutePath();
            final double frequency = owner.getFrequency();
            // Converted from radians to degrees: a phase of π/2 is written as 90.
            final double phase = owner.getPhase() * 180 / Math.PI;
            // Scaled by 1000, so a shift of 0.004 is written as 4.
            final double timeShift = owner.getTimeShift() * 1000;
            final double scale = owner.getScale();
            writePair(encodedStrings[4], wavelet.toString());
            writePair(encodedStrings[6], source);
            writeDouble(encodedStrings[0], frequency);
            writeDouble(encodedStrings[1], phase);
            writeDouble(encodedStrings[5], timeShift);
            writeDouble(encodedStrings[3], scale);
        } finally {
            closeSection();
        }
    }

    // first stage of the string table decoding: single-character strings get an extra xor
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x37;
        return chars;
    }

    // second stage: xor each character with a key cycling over five values
    private static String decryptToString(char[] chars) {
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            // Five-value key cycling by index, distinct from the loader's key.
            chars[i] ^= (i % 5 == 0 ? 0x7d : (i % 5) == 1 ? 0x0a : (i % 5) == 2 ? 0x14 : (i % 5) == 3 ? 0x3b : 0x37);
        }
        return new String(chars).intern();
    }
}
