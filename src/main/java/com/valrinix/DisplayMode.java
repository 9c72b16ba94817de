package com.valrinix;

/**
 * How a volume's values are displayed: as they are, or with custom parameters.
 */
public enum DisplayMode {
    /**
     * Declared first, so ordinal 0 and values()[0] are Absolute.
     */
    Absolute,
    Custom
}
