/*
 * Reads matrices of little-endian 32-bit floats, whole text streams and single ints from input
 * streams, and starts threads that consume a stream in the background. readFloats and readDoubles
 * fill a rows-by-cols array in row-major order. They log a warning when the element count differs
 * from rows*cols. On other failures they log the error and skip the rest of the stream four bytes
 * at a time through readIntLE. readFloats also checks a seven-byte trailer after the data.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.serialisation.Memento;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class BinaryReader {
    private static final Logger logger = Logger.getLogger(BinaryReader.class.getName());
    private static final int BUFFER_SIZE = 8192;
    /**
     * Format and message texts built once at class load. Index 0 is a format taking six arguments:
     * elements read, elements expected, rows, cols, a row difference and the file name. Index 4 is
     * the text the trailer must equal.
     */
    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    /**
     * Reads rows*cols floats, stopping at end of stream, then requires the trailer; a short stream
     * only logs a warning, while a bad trailer throws IOException.
     */
    public static float[][] readFloats(String filename, InputStream in, int rows, int cols) throws IOException, InterruptedException {
        boolean dl = ControlFlags.flag;
        int dim = rows * cols;
        float[][] matrix = new float[rows][cols];
        try {
            int index = 0;
            byte[] buff = new byte[BUFFER_SIZE];
            // floatBuffer is a view over the same bytes as buff, so floatBuffer.get(i) decodes
            // bytes 4i to 4i+3 of each fresh read as little-endian.
            ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
            boolean complete = false;
            do {
                // Never asks for more bytes than the matrix still needs, so the trailer stays in
                // the stream; with rows=2, cols=3 the first request is min(8192, 24) = 24 bytes.
                int amountRead = in.read(buff, 0, Math.min(buff.length, (dim - index) * 4));
                // A negative count means end of stream; leaving here with index below dim leads to
                // the warning below.
                if (amountRead < 0 && !dl)
                    break;
                // Only whole floats are counted, so a read of 10 bytes yields 2 values.
                int amountReadFloats = amountRead / 4;
                for (int i = 0; i < amountReadFloats; i++) {
                    // Row-major placement: index 7 with cols 3 lands at row 2, col 1.
                    int row = index / cols;
                    int col = index % cols;
                    matrix[row][col] = floatBuffer.get(i);
                    index++;
                    if (index == dim && !dl) {
                        complete = true;
                        break;
                    }
                    if (dl)
                        break;
                }
                if (dl)
                    break;
            }
            while (!complete);
            if (index != dim) {
                // The last argument is a negative row difference in integer division: index 4, dim
                // 6, cols 3 gives -2/3 = 0.
                String warning = String.format(messages[0], index, dim, rows, cols, (index - dim) / cols, filename);
                logger.warning(warning);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, messages[1] + e.getClass() + "" + e.getMessage(), e);
            // Consumes the rest of the stream until readIntLE reports end of stream, so the
            // trailer read after a failure finds no bytes and the check throws.
            try {
                while (true) {
                    readIntLE(in);
                }
            }
            catch (EOFException expected) {
            }
        }
        byte[] trailer = new byte[7];
        // A single read, so fewer than seven bytes may arrive; unfilled bytes stay zero and the
        // count goes into the error message.
        int read = in.read(trailer);
        // Decoded with the platform default charset before comparison.
        String stern = new String(trailer);
        if (!messages[4].equals(stern)) {
            String msg = messages[2] + read + messages[3] + stern + "";
            throw new IOException(msg);
        }
        return matrix;
    }

    /**
     * Like readFloats but stores each 4-byte float widened to double, does no trailer check, and
     * passes interruption on to the caller instead of logging it.
     */
    public static double[][] readDoubles(String filename, InputStream in, int rows, int cols) throws IOException, InterruptedException {
        int dim = rows * cols;
        double[][] matrix = new double[rows][cols];
        try {
            int count = fillDoubles(in, rows, cols, matrix);
            if (count != dim) {
                String warning = String.format(messages[0], count, dim, rows, cols, (count - dim) / cols, filename);
                logger.warning(warning);
            }
        }
        catch (InterruptedException e) {
            throw e;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, messages[1] + e.getClass() + "" + e.getMessage(), e);
            try {
                while (true) {
                    readIntLE(in);
                }
            }
            catch (EOFException expected) {
            }
        }
        return matrix;
    }

    /**
     * Reads up to end of stream without capping at rows*cols, so extra floats make the row index
     * run past d, which readDoubles catches and logs. Returns the number of values stored.
     */
    private static int fillDoubles(InputStream in, int rows, int cols, double[][] d) throws InterruptedException, IOException {
        boolean dl = ControlFlags.flag;
        int index = 0;
        in = new BufferedInputStream(in, BUFFER_SIZE);
        byte[] buff = new byte[BUFFER_SIZE];
        ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        do {
            int amountRead = in.read(buff);
            if (amountRead < 0 && !dl)
                break;
            int amountReadFloats = amountRead / 4;
            for (int i = 0; i < amountReadFloats; i++) {
                int row = index / cols;
                int col = index % cols;
                d[row][col] = floatBuffer.get(i);
                index++;
                if (dl)
                    break;
            }
            // Checked after each chunk, so a long read can be cancelled; the stream is closed
            // before throwing.
            if (Thread.currentThread().isInterrupted()) {
                IOUtils.closeQuietly(in);
                throw new InterruptedException();
            }
        }
        while (!dl);
        return index;
    }

    /**
     * Returns every line with "\n" appended, so non-empty input always ends in a newline and an
     * empty stream gives ""; closes the input when done.
     */
    public static String readAll(InputStream in) throws IOException {
        boolean dl = ControlFlags.flag;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String results = "";
        do {
            String line = reader.readLine();
            if (line == null && !dl)
                break;
            results = results + line + "\n";
        }
        while (!dl);
        in.close();
        return results;
    }

    /**
     * One read of up to four bytes; bytes 01 02 03 04 give 0x04030201. End of stream is reported
     * only when nothing at all is read, and missing bytes count as zero.
     */
    public static int readIntLE(InputStream in) throws IOException {
        byte[] buff = new byte[4];
        int read = in.read(buff);
        if (read < 0) {
            throw new EOFException();
        }
        int result = buff[0] & 0xFF;
        result |= (buff[1] & 0xFF) << 8;
        result |= (buff[2] & 0xFF) << 16;
        result |= (buff[3] & 0xFF) << 24;
        return result;
    }

    /**
     * Swaps byte order: 0x11223344 becomes 0x44332211.
     */
    public static int reverseInt(int n) {
        boolean dl = ControlFlags.flag;
        int result = 0;
        int b = n & 255;
        result |= (b << 24);
        // Keeps the top byte; the arithmetic shift sign-extends, and the mask with 255 drops the
        // extension.
        b = ((n & ~0xFFFFFF) >> 24) & 255;
        result |= b;
        b = (n & 65280) << 8;
        result |= b;
        b = (n & 16711680) >> 8;
        result |= b;
        if (Memento.counter != 0)
            ControlFlags.flag = !dl;
        return result;
    }

    /**
     * Swaps the two bytes: 0x1234 becomes 0x3412; the mask in the next step strips the sign
     * extension from the shift.
     */
    public static short reverseShort(short s) {
        short result = 0;
        short b = (short) (s & 255);
        result |= (b << 8);
        b = (short) ((short) (s & 65280) >> 8);
        result |= (b & 255);
        return result;
    }

    public static void drain(InputStream in, String name) {
        // Non-daemon thread with no reference kept, so it can hold the JVM open until the stream
        // ends.
        new Thread(new StreamPrinter(in), name + messages[5]).start();
    }

    public static Thread startDaemonDrain(InputStream in, String name) {
        StreamLogger r = new StreamLogger(in, name);
        Thread t = new Thread(r, name + messages[6]);
        // Daemon, so it does not keep the JVM alive; the returned thread lets callers join it.
        t.setDaemon(true);
        t.start();
        return t;
    }

    static Logger getLogger() {
        return BinaryReader.logger;
    }

    /**
     * Copies the characters and flips a one-character string with 79; longer strings pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 79;
        }

        return result;
    }

    /**
     * Walks from the last character to the first, XORs each with one of five keys chosen by its
     * position mod 5, and interns the result.
     */
    private static String xorDecode(char[] cs) {
        int size = cs.length;
        while (size > 0) {
            size--;
            char c = cs[size];
            switch (size % 5) {
                case 0:
                    c ^= 10;
                    break;
                case 1:
                    c ^= 77;
                    break;
                case 2:
                    c ^= 126;
                    break;
                case 3:
                    c ^= 59;
                    break;
                case 4:
                default:
                    c ^= 79;
            }
            cs[size] = c;
        }
        return new String(cs).intern();
    }
}
