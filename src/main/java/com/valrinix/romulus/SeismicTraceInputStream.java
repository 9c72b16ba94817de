/*
 * SegyReader that reads from a StreamSource's input stream through a SeekableBufferedInputStream,
 * with random access done by seekTo followed by a read. Construction reads ahead, seeks back to 0
 * and takes available() as the total length, then calls ensureInitialised. readInto fills a
 * ByteBuffer from a given position to its capacity with bytes starting at a file offset, looping
 * through readFully until the array is full or the stream ends. Its own newBuffer returns heap
 * buffers in the requested byte order, and getEndianness always reports SU.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.StreamSource;
import com.valrinix.romulus.core.meta.Format2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SeismicTraceInputStream extends SegyReader {

    /**
     * Every read and seek in this class goes through this stream, so its position is shared state.
     */
    private SeekableBufferedInputStream rawStream;
    private final long totalLength;
    /**
     * Defaults to the same constant that sizes the seekable stream and its mark limit; three
     * quarters of it bounds the read-ahead in skipToEnd.
     */
    int sampleCount = StreamSource.BUFFER_SIZE;
    private static String[] encodedStrings = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    private long bytesRead = 0;

    public SeismicTraceInputStream(StreamSource io, HeaderRegistry traceHeaders) {
        super(io, traceHeaders);
        this.rawStream = new SeekableBufferedInputStream(io.getStream());
        // The length is fixed at construction and getLength never recomputes it.
        this.totalLength = computeLength();
        ensureInitialised();
    }

    SeismicTraceInputStream(InputStream in, HeaderRegistry traceHeaders) {
        // Wraps a raw InputStream as a StreamSource through PropertyType.openStream.
        this(PropertyType.openStream(in), traceHeaders);
    }

    @Override
    public void close() {}

    @Override
    public Format2 getEndianness() {
        return Format2.SU;
    }

    @Override
    protected ByteBuffer newBuffer(ByteOrder endian, int size) {
        ByteBuffer buf = ByteBuffer.allocate(size);
        // ByteBuffer.allocate starts big-endian, so the requested order has to be set explicitly.
        buf.order(endian);
        return buf;
    }

    @Override
    public long getLength() {
        return totalLength;
    }

    @Override
    protected int readBytesAt(long offset, byte[] array) {
        try {
            rawStream.seekTo(offset);
            // A single read can return fewer bytes than the array holds, or -1 at the end of the
            // stream; unlike readInto, this does not loop.
            return rawStream.read(array);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return encodedStrings[4];
    }

    @Override
    protected int readInto(ByteBuffer buffer, int position, long offset) {
        int bytesRead = 0;
        // Null is rejected before any seek, with a message from the static table.
        if (buffer == null) {
            throw new NullPointerException(encodedStrings[3]);
        }
        try {
            // Rewinding drops any mark before the position is set; for a capacity of 240 and
            // position 40, 200 bytes are read from the offset.
            buffer.rewind();
            buffer.position(position);
            byte[] array = new byte[buffer.capacity() - buffer.position()];
            this.rawStream.seekTo(offset);
            bytesRead = this.readFully(array);
            // The array is new and zero-filled, so any bytes the stream did not supply go into the
            // buffer as zeros.
            buffer.put(array);
        } catch (IOException e) {
            // The message is built from table strings with the offset, the buffer capacity and the
            // bytesRead field.
            throw new RuntimeException(encodedStrings[2] + offset + encodedStrings[0] + buffer.capacity() + encodedStrings[1]
                    + this.bytesRead, e);
        }
        return bytesRead;
    }

    // Reads ahead through up to three quarters of the buffer so that available() reflects the data.
    private void skipToEnd() {
        // When the count is non-zero, the loop stops after the first chunk.
        int iterator = SegyHeaderField2.count;
        try {
            long n = 0;
            long read = 0;
            // The cast truncates; for a size of 4000 the limit is 3000, which takes three reads of
            // 1000 bytes.
            long limit = (long) (sampleCount * .75);
            // Stops at the end of the stream (n is -1) or once the limit is reached; an
            // IOException ends the read-ahead quietly and construction continues.
            while (n >= 0 && read < limit) {
                n = rawStream.read(new byte[1000]);
                read += n;
                if (iterator != 0) {
                    return;
                }
            }
        } catch (IOException ignore) {
        }
    }

    private int computeLength() {
        try {
            skipToEnd();
            // Seeking back to 0 from a later position goes through a reset to the mark taken at
            // position 0 when the stream was built.
            this.rawStream.seekTo(0);
            // The int from available() is widened to the long totalLength.
            return rawStream.available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private int readFully(byte[] readBuffer) throws IOException {
        int bytesRead = 0;
        int nextSignedByte = 0;
        do {
            // A single read may return fewer bytes than asked for, so the loop continues; for a
            // 500-byte array, reads of 300 and then 200 return 500.
            nextSignedByte = rawStream.read(readBuffer, bytesRead, readBuffer.length - bytesRead);
            bytesRead += nextSignedByte;
        } while (bytesRead < readBuffer.length && nextSignedByte != -1);

        return bytesRead;
    }

    @Override
    public void refresh() {
    }

    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 118;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ ((((i % 5) == 0) ? 44 : (((i % 5) == 1) ? 106 : (((i % 5) == 2) ? 114 : (((i % 5)
                    == 3) ? 108 : 118))))));
        }

        return new String(chars).intern();
    }
}
