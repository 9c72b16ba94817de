package com.valrinix.survey.dataLoader;

/**
 * Sample format of a written volume: 8- or 16-bit scaled integers (with a trailer per trace), or NONE for
 * 32-bit floats without scaling.
 */
public enum LoadSettings {
    _8(8),
    _16(16),
    /**
     * NONE still reports 32 bits, the size of an unscaled float sample.
     */
    NONE(32);

    public final int bits;

    LoadSettings(int bits) {
        this.bits = bits;
    }
}
