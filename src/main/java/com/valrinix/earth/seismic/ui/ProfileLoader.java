/*
 * Reads a saved wavelet profile from a settings store and applies it to the owning WaveletPanel:
 * load selects a named section, reads type, path and four numbers by key, builds a
 * SeismicSourceSettings for the panel and calls releaseGraph even when reading throws.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;

import java.io.File;

class ProfileLoader extends DelegatingGraphSource {

    final WaveletPanel owner;
    /**
     * Keys decoded once at class load; load reads them by fixed index, so reordering entries swaps
     * which value each key reads.
     */
    private static String[] encodedStrings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    public ProfileLoader(WaveletPanel owner0, GraphSettingsStore output) {
        super(output);
        owner = owner0;
    }

    public void load() {
        // Nothing is read or applied when selectNamed returns false.
        if (selectNamed(encodedStrings[5])) {
            try {
                // valueOf throws if the stored name matches no WaveletType constant; the panel
                // then stays unchanged.
                final WaveletType wavelet = WaveletType.valueOf(getString(encodedStrings[2]));
                final String path = getString(encodedStrings[4]);
                final double frequency = getDouble(encodedStrings[7], Double.NaN);
                double phase = getDouble(encodedStrings[1], Double.NaN);
                // Falls back to a second key, negated: a stored 30 there yields phase -30.
                if (Double.isNaN(phase))
                    phase = -getDouble(encodedStrings[0], Double.NaN);
                final double timeShift = getDouble(encodedStrings[6], Double.NaN);
                final double scale = getDouble(encodedStrings[3], Double.NaN);
                SeismicSourceSettings params = new SeismicSourceSettings(
                        new File(path),
                        wavelet,
                        frequency,
                        phase,
                        timeShift,
                        scale);
                owner.setParams(params);
            } finally {
                releaseGraph();
            }
        }
    }

    // first stage of the string table decoding: single-character strings get an extra xor
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x27;
        return chars;
    }

    // second stage: xor each character with a key cycling over five values
    private static String xorDecode(char[] chars) {
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            // Key repeats every five characters, so index 7 uses index 2's value.
            chars[i] ^= (i % 5 == 0 ? 0x0f : (i % 5) == 1 ? 0x19 : (i % 5) == 2 ? 0x28 : (i % 5) == 3 ? 0x27 : 0x27);
        }
        return new String(chars).intern();
    }

}
