package com.valrinix.romulus.core;

import java.nio.ByteOrder;

/**
 * Byte order of a seismic data file. MIXED_ENDIAN marks a set of files whose byte orders differ.
 */
public enum Endianess {
    BIG_ENDIAN(ByteOrder.BIG_ENDIAN),
    LITTLE_ENDIAN(ByteOrder.LITTLE_ENDIAN),
    /**
     * Has no single byte order, so getByteOrder returns null.
     */
    MIXED_ENDIAN(null);

    private final ByteOrder byteOrder;

    Endianess(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    /**
     * @return the matching nio byte order, null for MIXED_ENDIAN
     */
    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public static Endianess fromByteOrder(ByteOrder order) {
        // Any order other than BIG_ENDIAN, null included, gives LITTLE_ENDIAN. This never returns
        // MIXED_ENDIAN.
        return ByteOrder.BIG_ENDIAN.equals(order) ? BIG_ENDIAN : LITTLE_ENDIAN;
    }
}
