package com.valrinix.romulus;

import java.nio.ByteBuffer;

/**
 * Reads and writes int values through the helper's ByteBuffer access.
 */
final class ByteBufferAdapter extends ByteOrderHelper {

    @Override
    public int read(final ByteBuffer buf, final int index) {
        return readInt(buf, index);
    }

    @Override
    public void write(final ByteBuffer buf, final int index, final int v) {
        writeInt(buf, index, v);
    }
}
