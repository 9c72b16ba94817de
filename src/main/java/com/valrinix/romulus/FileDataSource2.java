/*
 * Reads trace data from a file through a FileChannel taken from a FileInputStream that the
 * constructor opens, building on SegyReader. readInto and readBytesAt wrap each request in a
 * ChunkReader or IntReader and pass it to readWithRetry. The package-level static getStream and
 * reopen helpers give other classes access to the stream and a way to replace it through
 * reopenStream. The constructor records the file's last-modified time, which refresh later
 * compares against the current one. close releases the channel and then the stream.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.PropertyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class FileDataSource2 extends SegyReader {
    public FileDataSource2(FileSource fileSource, HeaderRegistry registry) {
        super(fileSource, registry);
        // The channel comes from the stream, so both stay tied to one open of the file; any
        // IOException, including FileNotFoundException, becomes an unchecked RuntimeException.
        try {
            file = fileSource.getFile();
            timestamp = file.lastModified();
            stream = new FileInputStream(file);
            channel = stream.getChannel();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Runs last, after file, timestamp, stream and channel are all assigned.
        ensureInitialised();
    }

    public FileDataSource2(File file, StandardLayout registry) {
        this(PropertyType.open(file), registry);
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public int readInto(final ByteBuffer destination, final int indexInDestination, final long position) {
        // A null destination fails here, before the buffer is touched.
        if (destination == null)
            throw new NullPointerException(strings[0]);

        // Rewind drops any mark, and then the position is set, so the bytes are stored from
        // indexInDestination onward; for example, index 16 leaves the first 16 bytes as they were.
        destination.rewind();
        destination.position(indexInDestination);

        // The value that readWithRetry returns is cast to Integer and unboxed as the result.
        return (Integer) readWithRetry(new ChunkReader(this, destination, position));
    }

    @Override
    protected int readBytesAt(final long position, final byte[] scratch) {
        return (Integer) readWithRetry(new IntReader(this, position, scratch));
    }

    @Override
    public void close() {
        try {
            channel.close();
            stream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return strings[3] + file;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    protected ByteBuffer newBuffer(ByteOrder byteOrder, int size) {
        ByteBuffer result = ByteBuffer.allocate(size);
        result.order(byteOrder);
        return result;
    }

    /**
     * Package-visible, unlike the stream, file and timestamp fields.
     */
    FileChannel channel;
    private FileInputStream stream;
    private File file;
    /**
     * Modification time taken at construction; refresh compares against it.
     */
    private long timestamp;

    @Override
    public int getSizeHint() {
        try {
            // Estimates the trace count as file length divided by the first trace's capacity,
            // truncated to int; for example, 1,000,000 bytes with a capacity of 1,000 gives 1,000.
            return (int) (getLength() / readTrace(0L).getCapacity());
        } catch (Exception e) {
            System.err.println(strings[2] + file + "");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens a new FileInputStream on the same file and takes its channel; a missing file becomes a
     * RuntimeException.
     */
    private void reopenStream() {
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Thread.interrupted() clears the current thread's interrupt flag before the new channel
        // is taken, since an interrupt during an operation on an interruptible FileChannel closes
        // the channel.
        if(Thread.currentThread().isInterrupted())
            Thread.interrupted();
        channel = stream.getChannel();
    }

    @Override
    public void refresh() {
        // Detects a change but does not reload: any difference in last-modified time throws
        // IllegalStateException, formatted with the file's absolute path.
        if(timestamp != file.lastModified())
            throw new IllegalStateException(String.format(strings[1], file.getAbsolutePath()));
    }

    /**
     * Static accessor for the stream of the given source.
     */
    static FileInputStream getStream(FileDataSource2 source) {
        return source.stream;
    }

    /**
     * Static entry point that replaces the stream and channel of the given source.
     */
    static void reopen(FileDataSource2 source) {
        source.reopenStream();
    }

    // Strings
    private static String[] strings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * A one-character string has that character XORed with 0x7d; strings of any other length come
     * back unchanged.
     */
    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        if(1 != chars.length)
            return chars;
        chars[0] ^= 0x7d;
        return chars;
    }

    /**
     * XORs each character in place with one of five keys, chosen by the index modulo 5, and
     * interns the result.
     */
    private static String decodeString(char[] data) {
        for(int i = 0, len = data.length; i < len; i++) {
            char c = data[i];
            switch(i % 5) {
                case 0:
                    c ^= 0x78;
                    break;
                case 1:
                    c ^= 0x19;
                    break;
                case 2:
                    c ^= 0x46;
                    break;
                case 3:
                    c ^= 0x32;
                    break;
                case 4:
                    c ^= 0x7d;
                    break;
            }
            data[i] = c;
        }
        return new String(data).intern();
    }
    // Strings end

}
