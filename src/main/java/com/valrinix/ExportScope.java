package com.valrinix;

/**
 * Which items an export covers: the current one or all of them.
 */
public enum ExportScope {
    /**
     * Declared first, so ordinal 0 and values()[0] are Current.
     */
    Current,
    All
}
