package com.valrinix.romulus;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Byte buffer helpers for trace records.
 */
public final class Buffers {

    private Buffers() {
    }

    /**
     * @return a new heap buffer holding the whole content (position 0 to capacity) of the given buffer,
     *         in the same byte order
     */
    public static ByteBuffer copy(ByteBuffer source) {
        // The copy always spans the whole capacity, whatever the source's position and limit.
        // Taking the byte order too means multi-byte reads of the copy match the source.
        ByteBuffer result = ByteBuffer.allocate(source.capacity());
        result.order(source.order());
        // A duplicate is cleared rather than the source, so the caller's position and limit on the
        // source stay as they were.
        ByteBuffer view = source.duplicate();
        view.clear();
        result.put(view);
        // Rewound so the caller gets position 0 and limit at capacity, ready to read.
        result.clear();
        return result;
    }

    /**
     * Same as {@link #copy(ByteBuffer)}: records get their own bytes, so changing the duplicate leaves the original as it is.
     */
    public static ByteBuffer duplicate(ByteBuffer source) {
        return copy(source);
    }

    /**
     * Fills the buffer from its position to its limit with bytes from the stream.
     *
     * @return the number of bytes read; less than asked only at the end of the stream
     */
    public static int readFully(ByteBuffer buffer, InputStream input) {
        int total = 0;
        try {
            while (buffer.hasRemaining()) {
                // Reads straight into the backing array, so the buffer must have an accessible
                // array. arrayOffset is added for buffers that share a larger array.
                int n = input.read(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                // A negative count is end of stream: the loop stops and the short total tells the
                // caller.
                if (n < 0) {
                    break;
                }
                buffer.position(buffer.position() + n);
                total += n;
            }
        } catch (IOException e) {
            // Bytes read before the failure stay in the buffer, with its position past them.
            throw new RuntimeException(e);
        }
        return total;
    }
}
