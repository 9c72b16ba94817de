/*
 * Input stream that tracks its byte position and supports seeking inside a buffered stream. Reads
 * go through an AvailableClampingInputStream sized by StreamSource.BUFFER_SIZE, and each read
 * advances position. The constructor marks position 0 with that size as read limit. seekTo moves
 * forward by skipping and backward by resetting to the mark and skipping from it, so backward
 * seeks rely on the mark still being valid.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.StreamSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SeekableBufferedInputStream extends InputStream {

    private BufferedInputStream buffer;
    /**
     * Stream position at the last mark, which backward seeks skip from after a reset.
     */
    private long markPosition;
    /**
     * Count of bytes consumed through this wrapper, updated by every read method and set directly
     * by seekTo.
     */
    private long position = 0;
    private static final int DEFAULT_BUFFER = StreamSource.BUFFER_SIZE;

    public SeekableBufferedInputStream(InputStream in) {
        super();
        this.buffer = new AvailableClampingInputStream(in, DEFAULT_BUFFER);
        this.markDefault();
    }

    @Override
    public int available() throws IOException {
        return buffer.available();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = buffer.read(b, off, len);
        this.position += read;
        return read;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    public void seekTo(long offset) throws IOException {

        if (this.position == offset) {
            return;
        }
        if (this.position < offset) {
            this.buffer.skip(offset - this.position);
            // When Trace.breakFlag is non-zero, the forward skip is followed by a reset to the
            // mark and a skip measured from it.
            if (Trace.breakFlag != 0) {
                this.buffer.reset();
                this.buffer.skip(offset - markPosition);
            }
        } else {
            // For example, with the mark at 0 and position at 500, seekTo(100) resets to 0 and
            // then skips 100 bytes.
            this.buffer.reset();
            this.buffer.skip(offset - markPosition);
        }
        this.position = offset;
    }

    public synchronized void markDefault() {
        this.mark(DEFAULT_BUFFER);
    }

    @Override
    public synchronized void mark(int limit) {
        this.buffer.mark(limit);
        // Recorded together with the underlying mark so that later seeks can compute distances
        // from it.
        this.markPosition = this.position;
    }

    @Override
    public int read() throws IOException {
        try {
            return buffer.read();
        } finally {
            this.position++;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // Resetting means seeking to offset 0, not to whatever position was last marked.
        this.seekTo(0);
    }

    public long getPosition() {
        return this.position;
    }
}
