/*
 * Adds a read buffer to RandomAccessFile so that single-byte and array reads are served from
 * memory, with one underlying read to refill the buffer whenever it runs dry. position is the next
 * unread index and limit the count of valid bytes, so the bytes buffered but not yet read number
 * limit minus position. seek and getFilePointer are overridden to keep the reported offset in step
 * with that gap.
 */
package com.valrinix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private byte[] buffer;
    private int position = 0;
    private int limit = 0;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
        this.buffer = new byte[4096];
    }

    public BufferedRandomAccessFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
        this.buffer = new byte[4096];
    }

    public BufferedRandomAccessFile(File file, String mode, int bufferSize) throws FileNotFoundException {
        super(file, mode);
        this.buffer = new byte[bufferSize];
    }

    @Override
    public int read() throws IOException {
        // An exhausted buffer is refilled; a limit of zero after refilling means end of file.
        if (this.position >= this.limit) {
            this.fillBuffer();
            if (this.limit < 1) {
                return -1;
            }
        }

        ++this.position;
        // Masking with 255 maps the signed byte to 0..255, so a stored byte of -1 is not mistaken
        // for end of file.
        return this.buffer[this.position - 1] & 255;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        final boolean debug = PagedFileReader.debugFlag;
        int counter = 0;

        // Bytes are copied one at a time with refills as needed; an empty array returns 0 without
        // touching the file.
        for (int i = 0; i < buf.length; ++i) {
            if (this.position >= this.limit) {
                this.fillBuffer();
                if (this.limit < 1) {
                    // Bytes already copied come back as a short count; -1 only signals a read that
                    // got nothing.
                    return counter > 0 ? counter : -1;
                }
            }

            buf[i] = this.buffer[this.position];
            ++this.position;
            ++counter;
            // With PagedFileReader.debugFlag set, the loop ends after one byte, so each call
            // returns at most 1.
            if (debug) {
                break;
            }
        }

        return counter;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {

        final boolean debug = PagedFileReader.debugFlag;
        int counter = 0;

        // This works like the one-argument form but fills buf from off through off+len-1; a len of
        // 0 returns 0.
        for (int i = off; i < off + len; ++i) {
            if (this.position >= this.limit) {
                this.fillBuffer();
                if (this.limit < 1) {
                    return counter > 0 ? counter : -1;
                }
            }

            buf[i] = this.buffer[this.position];
            ++this.position;
            ++counter;
            if (debug) {
                break;
            }
        }

        return counter;
    }

    @Override
    public void seek(long pos) throws IOException {
        super.seek(pos);
        // Refilling right after the seek makes the buffer start at pos, so bytes buffered from the
        // old offset are never returned.
        this.fillBuffer();
    }

    @Override
    public long getFilePointer() throws IOException {
        long pointer = super.getFilePointer();
        // The underlying pointer sits past every buffered byte, so the unread ones are subtracted:
        // after a full 4096-byte fill from offset 0 and 10 reads, 4096 - (4096 - 10) = 10.
        return pointer - (long) (this.limit - this.position);
    }

    private void fillBuffer() throws IOException {
        this.position = 0;
        // At end of file the underlying read gives -1; treat that as an empty buffer
        this.limit = Math.max(super.read(this.buffer), 0);
    }
}
