package com.valrinix.romulus.core;

/**
 * Storage type of a header value inside a binary (SEG-Y / SU) header.
 */
public enum HeaderType {
    BYTE_TYPE(1, false),
    SHORT_TYPE(2, false),
    UNSIGNED_SHORT_TYPE(2, false),
    INT_TYPE(4, false),
    FLOAT_TYPE(4, true),
    IBM_FLOAT_TYPE(4, true);

    /** the number of bytes the value takes in a header */
    public final int numberOfBytes;
    /**
     * True for both IEEE and IBM floats, so callers must not take this flag alone to pick a
     * decoding.
     */
    private final boolean floating;

    HeaderType(int numberOfBytes, boolean floating) {
        this.numberOfBytes = numberOfBytes;
        this.floating = floating;
    }

    public boolean isFloat() {
        return floating;
    }
}
