/*
 * Buffers an InputStream in a MarkOnceInputStream marked at its start, so the same data can be
 * checked and then handed out from the beginning. process() reads one byte to reject an empty
 * stream and rewinds; getStream() rewinds before returning the shared buffer, which works while no
 * more than BUFFER_SIZE bytes have been read since the mark, per the InputStream mark/reset
 * contract.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Data source link to an InputStream.
 */
public class StreamSource extends PropertyType {
    /**
     * Evaluates to 2626160, as that exceeds 1 << 20 (1048576).
     */
    public static final int BUFFER_SIZE = Math.max(1 << 20, 2626160);
    private MarkOnceInputStream buffer;

    /**
     * Create a new stream link
     * @param stream stream to read the data from
     */
    public StreamSource(InputStream stream) {
        super(false,null);
        buffer = new MarkOnceInputStream(stream);
        // The mark is set before disableMarkingOf is called, fixing the start position that
        // reset() returns to.
        buffer.mark(BUFFER_SIZE);
        MarkOnceInputStream.disableMarkingOf(buffer);
    }

    @Override
    public void process() {
        try {
            if (buffer.read() == -1)
                throw new ValidationException(strings);
            buffer.reset();
        } catch (IOException e) {
            // IOException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public InputStream getStream() {
        try {
            // Every caller gets the same stream object, rewound to the start.
            buffer.reset();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return buffer;
    }

    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] ^= 75;
                    break;
                case 1:
                    buffer[i] ^= 86;
                    break;
                case 2:
                    buffer[i] ^= 29;
                    break;
                case 3:
                    buffer[i] ^= 109;
                    break;
                default:
                    buffer[i] ^= 74;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static char[] decodeChars(String encoded) {
        char[] storage = encoded.toCharArray();
        if (storage.length == 1) {
            storage[0] ^= 74;
        }
        return storage;
    }

    static {
        strings = decodeString(decodeChars(""));
    }

    static private String strings;

}
