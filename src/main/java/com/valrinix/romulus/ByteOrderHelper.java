package com.valrinix.romulus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Access to unsigned 16-bit header values (sample counts, sample intervals) of a header buffer, read and
 * written in the buffer's byte order and handed out as int.
 */
public abstract class ByteOrderHelper {

    /**
     * Both accessors are shared single instances, so they must hold no per-buffer state.
     */
    private static final ByteOrderHelper BIG_ENDIAN_ACCESSOR = new ByteBufferAccessor();
    private static final ByteOrderHelper LITTLE_ENDIAN_ACCESSOR = new ByteBufferAdapter();

    public static ByteOrderHelper forOrder(ByteOrder order) {
        // Any order other than BIG_ENDIAN, null included, gets the little-endian accessor.
        return ByteOrder.BIG_ENDIAN.equals(order) ? BIG_ENDIAN_ACCESSOR : LITTLE_ENDIAN_ACCESSOR;
    }

    public static ByteOrderHelper accessorFor(ByteOrder order) {
        return forOrder(order);
    }

    /** @return the unsigned 16-bit value at the given byte position */
    public static int readInt(ByteBuffer buffer, int position) {
        // The mask keeps the value unsigned: bytes FF FF give 65535, not -1. The buffer's own byte
        // order decides which byte is high.
        return buffer.getShort(position) & 0xFFFF;
    }

    /** Stores the low 16 bits of the value at the given byte position. */
    public static void writeInt(ByteBuffer buffer, int position, int value) {
        // Only the low 16 bits survive: 65536 is stored as 0, and 65535 as FF FF.
        buffer.putShort(position, (short) value);
    }

    public int getInt(ByteBuffer buffer, int position) {
        return read(buffer, position);
    }

    public void putInt(ByteBuffer buffer, int position, int value) {
        write(buffer, position, value);
    }

    public int read(ByteBuffer buffer, int position) {
        return readInt(buffer, position);
    }

    public void write(ByteBuffer buffer, int position, int value) {
        writeInt(buffer, position, value);
    }

    public int getUnsignedShort(ByteBuffer buffer, int position) {
        return getInt(buffer, position);
    }

    public void putUnsignedShort(ByteBuffer buffer, int position, int value) {
        putInt(buffer, position, value);
    }
}
