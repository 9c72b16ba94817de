/*
 * Holds the parameters of a seismic source wavelet: an optional file, the wavelet type, frequency,
 * offset, phase, a sample interval and an amplitude. The main File-based constructor replaces null
 * arguments with defaults while WaveletPanel.controlFlag is zero (RICKER, 50.0, 0.0, 0.0 and 1.0).
 * It sets sampleInterval to 1e-3 in every case, and the other constructors delegate to it.
 * copyFrom transfers only file, wavelet, frequency and amplitude. toString builds its text from
 * labels that the static initializer places in decodedStrings when the class loads.
 */
package com.valrinix.earth.seismic.ui;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;

public class SeismicSourceSettings {

    /**
     * The cast selects the File overload; a bare null would be ambiguous between the String and
     * File constructors. file stays null, so hasFile returns false.
     */
    public SeismicSourceSettings() {
        this((File) null, null, null, null, null, null);
    }

    /**
     * Wraps the path in a File; a null path makes the File constructor throw NullPointerException.
     */
    public SeismicSourceSettings(String file_, WaveletType wavelet_, Double frequency_, Double offset_,
            Double phase_, Double amplitude_) {
        this(new File(file_), wavelet_, frequency_, offset_, phase_, amplitude_);
    }

    public SeismicSourceSettings(File file_, WaveletType wavelet_, Double frequency_, Double offset_, Double phase_,
            Double amplitude_) {
        int flag = WaveletPanel.controlFlag;
        {
            file = file_;
            // With controlFlag at zero, each null argument takes its default and each non-null
            // argument is kept. Example: frequency_ null gives 50.0, frequency_ 30.0 gives 30.0.
            if (wavelet_ == null) {
                wavelet = WaveletType.RICKER;
                if (flag != 0) {
                    wavelet = wavelet_;
                }
            }
            else {
                wavelet = wavelet_;
            }
            if (frequency_ == null) {
                frequency = 50.0;
                if (flag != 0) {
                    frequency = frequency_;
                }
            }
            else {
                frequency = frequency_;
            }
            if (offset_ == null) {
                offset = 0.0;
                if (flag != 0) {
                    offset = offset_;
                }
            }
            else {
                offset = offset_;
            }
            if (phase_ == null) {
                phase = 0.0;
                if (flag != 0) {
                    phase = phase_;
                }
            }
            else {
                phase = phase_;
            }
            // sampleInterval is not a constructor argument, so every instance starts at 1e-3
            // whatever the inputs.
            sampleInterval = 1e-3;
            if (amplitude_ == null) {
                amplitude = 1.0;
                if (flag != 0) {
                    amplitude = amplitude_;
                }
            }
            else {
                amplitude = amplitude_;
            }
        }
    }

    /**
     * Goes through the main constructor, so sampleInterval becomes 1e-3 instead of another's
     * value.
     */
    public SeismicSourceSettings(SeismicSourceSettings another) {
        this(another.file, another.wavelet, another.frequency, another.offset, another.phase, another.amplitude);
    }

    /**
     * offset, phase and sampleInterval keep their current values; only the four assigned fields
     * change.
     */
    public void copyFrom(SeismicSourceSettings another) {
        file = another.file;
        wavelet = another.wavelet;
        frequency = another.frequency;
        amplitude = another.amplitude;
    }

    /**
     * Checks only that a File object is set; whether that file exists is not examined.
     */
    public boolean hasFile() {
        return file != null;
    }

    public File file;

    public WaveletType wavelet;

    /** Not null */
    public Double frequency;

    public Double offset;

    public Double phase;

    public Double sampleInterval;

    /** Not null. */
    public Double amplitude;

    @Override
    public String toString() {
        // Joins labels from decodedStrings with file, wavelet, frequency, amplitude and
        // sampleInterval; offset and phase are not shown.
        return decodedStrings[0] + file + decodedStrings[3] + wavelet + decodedStrings[2] + frequency + decodedStrings[4] + amplitude +
                decodedStrings[1] + sampleInterval + "";
    }

    @Override
    public boolean equals(Object that) {
        // Reflection compares every instance field, sampleInterval included, and skips the static
        // label table.
        return EqualsBuilder.reflectionEquals(this, that);
    }

    /**
     * Only a one-character input is changed, by XOR with a fixed character; other lengths pass
     * through unchanged.
     */
    private static char[] decryptChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) {
            result[0] ^= ')';
        }
        return result;
    }

    /**
     * XORs each character in place with one of five fixed characters chosen by its index modulo 5,
     * then returns the interned String.
     */
    private static String decryptString(char[] string) {
        int first = 0;
        int last = string.length;
        int i = first;
        while (last > i) {
            int inc = i++;
            char c = string[inc];
            switch (inc % 5) {
                case 0: c ^= '}'; break;
                case 1: c ^= 'f'; break;
                case 2: c ^= 'P'; break;
                case 3: c ^= '}'; break;
                default: c ^= ')'; break;
            }
            string[inc] = c;
        }
        return new String(string).intern();
    }

    static {
        // Runs at class load, before any toString call. decodedStrings is declared below without
        // an initializer, so this assignment is not overwritten.
        String[] s = new String[5];
        s[0] = decryptString(decryptChars(""));
        s[1] = decryptString(decryptChars(""));
        s[2] = decryptString(decryptChars(""));
        s[3] = decryptString(decryptChars(""));
        s[4] = decryptString(decryptChars(""));
        decodedStrings = s;
    }

    private static String[] decodedStrings;
}
