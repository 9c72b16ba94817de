/*
 * Record writer that turns each row into a BufferedRecord in the configured byte order and passes
 * its main buffer and then its auxiliary buffer to the subclass's writeBuffer. Only a bit width of
 * 32 is accepted. A row that is already a BufferedRecord in the right byte order is written as it
 * is when SegyHeaderField2.count is zero; any other row is wrapped in a FloatBufferArray first.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.AbstractRecordWriter;

import java.io.Serializable;
import java.nio.ByteBuffer;

public abstract class AbstractBufferSink extends AbstractRecordWriter implements Serializable {

    /**
     * Message prefix for the bit-width error, produced by the XOR helpers at class initialisation.
     */
    private static String encodedString = xorString(xorChars(""));

    public AbstractBufferSink(ReadOptions options) {
        super(options);
    }

    @Override
    public void write(ResultRow row) {
        // The width check runs before validateRecord, so a wrong width fails with this message
        // whatever the row holds.
        if (getOptions().getBitWidth() != 32) {
            throw new RuntimeException(encodedString + getOptions().getFormat() + "");
        }
        validateRecord(row);
        BufferedRecord bufferRecord;
        // ByteOrder has only two shared instances, so equals here compares the row buffer's order
        // with the endianness from the options.
        if (row instanceof BufferedRecord
                && ((BufferedRecord) row).buffer.order().equals(getOptions().getEndian().getByteOrder())) {
            bufferRecord = (BufferedRecord) row;
            if (SegyHeaderField2.count == 0) {
                writeBuffers(bufferRecord);
                return;
            }
        }
        // Taken for every other row, and for a matching BufferedRecord whenever
        // SegyHeaderField2.count is non-zero.
        bufferRecord = new FloatBufferArray(row, getOptions().getEndian().getByteOrder(), getOptions().isLocked());
        writeBuffers(bufferRecord);
    }

    /**
     * The main buffer is always written before the auxiliary buffer.
     */
    private void writeBuffers(BufferedRecord bufferRecord) {
        writeBuffer(bufferRecord.buffer);
        writeBuffer(bufferRecord.auxBuffer);
    }

    protected abstract void writeBuffer(ByteBuffer buffer);

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 62;
        }

        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ ((((i % 5) == 0) ? 101 : (((i % 5) == 1) ? 123 : (((i % 5) == 2) ? 84 : (((i % 5)
                    == 3) ? 28 : 62))))));
        }

        return new String(chars).intern();
    }
}
