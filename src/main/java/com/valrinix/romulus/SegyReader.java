/*
 * Reads fixed-size trace records from a byte source whose raw access comes from subclasses through
 * readInto and readBytesAt, and works out on first use whether the data is big- or little-endian.
 * ensureInitialised runs the detection, then stores the first trace's byte size and sample count.
 * Later lookups turn a trace number into a byte offset by multiplying by that size, which is zero
 * until ensureInitialised has run. Once initialised, any trace whose sample count differs from the
 * first is rejected. Detection switches the shared byteOrder field back and forth while calling
 * readTrace and iterating the source, so readTrace and ensureInitialised are synchronized around
 * that field, the trace size and the shared scratch buffer.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceCollection;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.ValidationException;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SegyReader extends TraceSource<BufferedRecord> implements com.valrinix.romulus.core.RecordSource<BufferedRecord> {
    private static Logger logger = Logger.getLogger(SegyReader.class.getName());
    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
    /**
     * checkTraceConsistency accepts the file as soon as more than this many traces have matched in
     * size. With the value 10, the counter is compared before it is incremented, so this happens
     * at the twelfth matching trace.
     */
    public static final int MAX_RETRIES = 10;
    /**
     * Null until getEndianness first resolves it from the first record; cached after that.
     */
    private Format2 traceFormat;
    /**
     * The largest first-trace size accepted as plausible when detecting the byte order
     */
    public final static int MAX_SAMPLES_PER_TRACE = 131308;
    /**
     * Set in a finally block, so a detection that throws is not retried on the next call.
     */
    private boolean initialised = false;
    private PropertyType source;
    /**
     * Zero disables the sample-count check in parseTrace. It stays zero through detection, so both
     * byte orders can be tried without that check throwing.
     */
    private int expectedSamples = 0;
    /**
     * Byte size of the first trace. It converts trace numbers to offsets in lookup and getTrace,
     * and offsets back to 1-based trace numbers in error messages.
     */
    private int traceSize;
    /**
     * Null until detectByteOrder sets it. readTrace and parseTrace apply it to every buffer they
     * allocate.
     */
    private ByteOrder byteOrder;
    /**
     * Holds the four bytes that follow a header. It is shared between calls, which is one reason
     * readTrace is synchronized.
     */
    private final byte[] scratchBytes = new byte[4];

    protected SegyReader(final PropertyType source, final HeaderRegistry header) {
        super(header);
        // Supplies the text for log messages and the locked flag handed to each record built by
        // parseTrace.
        this.source = source;
    }

    /**
     * Callers treat a count below the space being filled as a short read, meaning the end of data,
     * and then return null.
     */
    protected abstract int readInto(ByteBuffer buffer, int pos, long offset);

    protected abstract int readBytesAt(long point, byte[] dest);

    protected abstract ByteBuffer newBuffer(ByteOrder order, int length);

    /**
     * Detects the byte order, then caches the size and sample count of trace 0 using that order.
     */
    protected synchronized void ensureInitialised() {
        if (initialised) {
            return;
        }
        try {
            detectByteOrder();
            traceSize = readTrace(0).getCapacity();
            // Assigned after both reads, so trace 0 is not checked against a count that is still
            // zero.
            expectedSamples = readTrace(0).getSampleCount();
        } finally {
            initialised = true;
        }
    }

    @Override
    public Iterator<BufferedRecord> iterator() {
        return new RecordIterator(this);
    }

    @Override
    public String getKeyName(final ResultRow a) {
        // The key is the trace index in decimal: the record's offset divided by its own capacity.
        // For example, offset 7200 with capacity 3600 gives "2". lookup reverses this using
        // traceSize, and the two agree only when every trace has the same size.
        return Long.toString(((BufferedRecord) a).getOffset() / a.getCapacity());
    }

    @Override
    public ResultRow lookup(final String key) {
        // A non-numeric key makes Long.parseLong throw NumberFormatException.
        return readTrace(Long.parseLong(key) * traceSize);
    }

    @Override
    public BufferedRecord getTrace(final long traceNumber) {
        return readTrace(traceNumber * traceSize);
    }

    /**
     * Reads a fixed-length header block at the offset and transforms it. It then fetches the four
     * bytes right after the header separately and lets parseTrace assemble the body from those
     * bytes plus a second read.
     */
    public synchronized BufferedRecord readTrace(final long offset) {
        final ByteBuffer buffer = ByteBuffer.allocate(BufferedRecord.defaultBufferSize);
        buffer.order(byteOrder);
        // A short header read means the offset is at or past the end of the data. Returning null
        // ends iteration, and detection treats it as implausible.
        if (readInto(buffer, 0, offset) < buffer.capacity()) {
            return null;
        }
        final ByteBuffer headerBuffer = applyTransforms(buffer);
        readBytesAt(offset + headerBuffer.capacity(), scratchBytes);
        return parseTrace(offset, headerBuffer, scratchBytes);
    }

    /**
     * Sizes the body as the total record size computed from the header, minus the header length.
     * For example, with a total of 500 and a header of 100, the body is 400 bytes: 4 come from
     * scratchBytes and 396 are read from offset + 104.
     */
    private BufferedRecord parseTrace(final long offset, final ByteBuffer buffer, final byte[] scratchBytes) {
        final int sizeOfRecord = FloatBufferArray.computeSize2(buffer);
        final int nx = FloatBufferArray.readNumSamples(buffer);
        if (expectedSamples > 0 && nx != expectedSamples) {
            throw new ValidationException(strings[12] + (1 + offset / traceSize) + strings[14] + nx + strings[11] + expectedSamples + strings[13]);
        }
        // If the computed record size is smaller than the header, the length is negative and
        // ByteBuffer.allocate throws IllegalArgumentException.
        final ByteBuffer bb2 = ByteBuffer.allocate(sizeOfRecord - buffer.capacity());
        bb2.order(byteOrder);
        bb2.position(0);
        try {
            // A body shorter than four bytes cannot hold the prefetched bytes and overflows here.
            bb2.put(scratchBytes);
        } catch (BufferOverflowException e) {
            throw new ValidationException(strings[10]);
        }
        // Adds back the four prefilled bytes before comparing with the body capacity. Anything
        // short is treated as a truncated trace.
        if (4 + readInto(bb2, 4, offset + buffer.capacity() + 4) < bb2.capacity()) {
            return null;
        }
        return new FloatBufferArray(buffer, bb2, offset, getHeader(), source.isLocked());
    }

    private void setByteOrder(final ByteOrder order) {
        byteOrder = order;
    }

    /**
     * Detect the byte - order of the segy file.
     * <p/>
     * We first check whether the first trace looks plausible in big and in little endian, then compare the
     * trace sizes computed in both orders, and finally score some common headers in both orders.
     *
     * @throws IllegalArgumentException
     *                                  cannot detect
     */
    private void detectByteOrder() {
        final int mode = SegyHeaderField2.count;
        logger.fine(strings[3] + source.toString());
        logger.fine(strings[2]);
        // readTrace reads with whatever the field holds, so each order is tested by setting it
        // first. The field is left little-endian afterwards, which is why later branches set it
        // explicitly.
        setByteOrder(ByteOrder.BIG_ENDIAN);
        final boolean bigEndianConsistent = isPlausibleHeader();
        logger.fine(strings[5]);
        setByteOrder(ByteOrder.LITTLE_ENDIAN);
        final boolean littleEndianConsistent = isPlausibleHeader();
        logger.fine(strings[7] + bigEndianConsistent);
        logger.fine(strings[4] + littleEndianConsistent);
        // A single plausible order is kept only if the traces also tile consistently. Otherwise
        // control falls through to the size comparison.
        if (bigEndianConsistent && !littleEndianConsistent) {
            setByteOrder(ByteOrder.BIG_ENDIAN);
            if (checkTraceConsistency()) {
                return;
            }
        } else if (littleEndianConsistent && !bigEndianConsistent) {
            setByteOrder(ByteOrder.LITTLE_ENDIAN);
            if (checkTraceConsistency()) {
                return;
            }
        } else if (!littleEndianConsistent && !bigEndianConsistent) {
            throw new IllegalArgumentException(strings[8] + source + strings[1]);
        }
        // Reached when both orders looked plausible, or when the single plausible one failed the
        // consistency check. The same header buffer is reinterpreted in each order to compare the
        // computed trace sizes.
        ByteBuffer buf2 = readTrace(0).buffer;
        buf2.order(ByteOrder.BIG_ENDIAN);
        final int bigEndianSizeOfTrace = FloatBufferArray.computeSize2(buf2);
        buf2.order(ByteOrder.LITTLE_ENDIAN);
        final int littleEndianSizeOfTrace = FloatBufferArray.computeSize2(buf2);
        logger.fine(strings[0] + bigEndianSizeOfTrace);
        logger.fine(strings[6] + littleEndianSizeOfTrace);
        // The order giving the smaller trace size is tried first. For example, 2000 bytes
        // little-endian against several million big-endian picks little-endian. If that fails, the
        // order is reset and control falls through to scoring, because the opposite comparison
        // cannot also hold. Equal sizes skip both branches.
        if (littleEndianSizeOfTrace < bigEndianSizeOfTrace) {
            setByteOrder(ByteOrder.LITTLE_ENDIAN);
            if (checkTraceConsistency()) {
                return;
            }
            setByteOrder(ByteOrder.BIG_ENDIAN);
        }
        if (bigEndianSizeOfTrace < littleEndianSizeOfTrace) {
            setByteOrder(ByteOrder.BIG_ENDIAN);
            if (checkTraceConsistency()) {
                return;
            }
            setByteOrder(ByteOrder.LITTLE_ENDIAN);
        }
        // An order wins only if its score is strictly above the other's and above zero. Ties and
        // non-positive scores end in the exception.
        setByteOrder(ByteOrder.LITTLE_ENDIAN);
        int lScore = scoreByteOrder();
        setByteOrder(ByteOrder.BIG_ENDIAN);
        int bScore = scoreByteOrder();

        if (lScore > Math.max(bScore, 0)) {
            setByteOrder(ByteOrder.LITTLE_ENDIAN);
            if (mode == 0) {
                return;
            }
        }
        if (bScore > Math.max(lScore, 0)) {
            setByteOrder(ByteOrder.BIG_ENDIAN);
            if (mode == 0) {
                return;
            }
        }
        throw new IllegalArgumentException(strings[9]);
    }

    /**
     * Check the size of the traces and the number of traces,
     * ie: look for an underlying consistency in the structure of the file
     * inconsistencies are generally bad news. We check the first
     * few traces to see if the sizes are the same.
     *
     * @return true if there is an internal consistency to the file
     */
    private boolean checkTraceConsistency() {
        // Walks the traces in the current byte order and returns false as soon as a size differs
        // from the first. Reaching the end of iteration returns true only if the summed sizes
        // cover the source length. For example, a 36000-byte source with ten 3600-byte traces
        // gives pos 36000, which passes. Any exception yields false.
        final int mode = SegyHeaderField2.count;
        try {
            int sizeOfTrace = -1;
            int numberOfTraces = 0;
            int pos = 0;
            for (final ResultRow a : this) {
                compare: {
                    if (sizeOfTrace == -1) {
                        sizeOfTrace = a.getCapacity();
                        if (mode == 0) {
                            break compare;
                        }
                    }
                    if (sizeOfTrace != a.getCapacity()) {
                        return false;
                    }
                }
                if (numberOfTraces++ > MAX_RETRIES) {
                    return true;
                }
                pos += sizeOfTrace;
                if (mode != 0) {
                    break;
                }
            }
            // No readable trace at all counts as inconsistent.
            if (sizeOfTrace == -1) {
                return false;
            }
            // Leftover bytes beyond the counted traces mean the sizes do not tile the source.
            if (pos < getLength()) {
                return false;
            }
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Checks whether the first trace read with the current byte order looks plausible: it must exist,
     * must not exceed {@link #MAX_SAMPLES_PER_TRACE}, and must either span the whole source or be
     * followed by consistently sized traces.
     *
     * @return whether the first trace is plausible in the current byte order
     */
    private boolean isPlausibleHeader() {
        try {
            final BufferedRecord firstTrace = readTrace(0);
            if (firstTrace == null) {
                logger.fine(strings[20]);
                return false;
            }
            final int traceSize = firstTrace.getCapacity();
            logger.fine(strings[21] + traceSize);
            logger.fine(strings[19] + getLength());
            // The limit is compared against the record's byte capacity.
            if (traceSize > MAX_SAMPLES_PER_TRACE) {
                logger.fine(strings[17]);
                return false;
            }
            // A single trace filling the whole source is accepted without the multi-trace check.
            if (traceSize == getLength()) {
                logger.fine(strings[16]);
                return true;
            }
            return checkTraceConsistency();
        } catch (final RuntimeException e) {
            logger.log(Level.FINE, strings[18] + e.getMessage());
            return false;
        }
    }

    /**
     * Attempts to score how likely this byte ordering is to be correct by means of heuristics.
     * Looks at some headers of the first few traces, such as inline, xline, sample rate and coordinates,
     * rewarding positive values and penalising values above 50000.
     *
     * @return the score, or Integer.MIN_VALUE + 1 if the traces cannot be read
     */
    private int scoreByteOrder() {
        // For each trace, inline, crossline, sample interval and the four coordinates each add 10
        // if positive and subtract 10 if negative. Each non-zero inline, crossline and interval
        // also adds 10 below 50000 and subtracts 10 above it. For example, inline 1200, crossline
        // 900, interval 4000 and four positive coordinates score 100. At most six traces are
        // scored.
        final int mode = SegyHeaderField2.count;
        try {
            int index = 0;
            int score = 0;
            final Iterator<BufferedRecord> it = iterator();
            while (it.hasNext()) {
                final ResultRow trace = it.next();
                int inline = trace.getInt(StandardHeader.INLINE);
                int xline;
                try {
                    // Falls back to the common-midpoint header when the crossline header cannot be
                    // read.
                    xline = trace.getInt(StandardHeader.CROSSLINE);
                } catch (IllegalArgumentException e) {
                    xline = trace.getInt(StandardHeader.COMMON_MIDPOINT);
                }
                int sampleRate = trace.getInt(StandardHeader.SAMPLE_INTERVAL);
                score += Math.signum(inline) * 10;
                score += Math.signum(xline) * 10;
                score += Math.signum(sampleRate) * 10;
                score += inline == 0 ? 0 : -10 * Math.signum(inline - 50000);
                score += xline == 0 ? 0 : -10 * Math.signum(xline - 50000);
                score += sampleRate == 0 ? 0 : -10 * Math.signum(sampleRate - 50000);
                score += Math.signum(trace.getInt(StandardHeader.GX)) * 10;
                score += Math.signum(trace.getInt(StandardHeader.SX)) * 10;
                score += Math.signum(trace.getInt(StandardHeader.GY)) * 10;
                score += Math.signum(trace.getInt(StandardHeader.SY)) * 10;
                if (index++ > 4 || mode != 0) {
                    return score;
                }
            }
            return score;
        } catch (final Exception e) {
            // This result is never positive, so an unreadable order can never win in
            // detectByteOrder.
            return Integer.MIN_VALUE + 1;
        }
    }

    @Override
    public Endianess getFormat() {
        // A null byteOrder, before detection, maps to LITTLE_ENDIAN.
        return byteOrder == ByteOrder.BIG_ENDIAN ? Endianess.
                BIG_ENDIAN : Endianess.LITTLE_ENDIAN;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Format2 getEndianness() {
        // Lazily takes the meta type of the first record, or Format2.SU when there are none, and
        // caches it in traceFormat.
        resolveTraceFormat();
        return traceFormat;
    }

    private void resolveTraceFormat() {
        if (traceFormat == null) {
            Iterator<BufferedRecord> a = iterator();
            traceFormat = a.hasNext() ? a.next().getMetaType() : Format2.SU;
        }
    }

    @Override
    public String getName() {
        return strings[15];
    }

    @Override
    public String[] getNames() {
        return new String[0];
    }

    private static char[] decodeChars(final String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 106);
        }
        return chars;
    }

    private static String decodeString(final char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 125 : i % 5 == 1 ? 110 : i % 5 == 2 ? 37 : i % 5 == 3 ? 79 : 106));
        }
        return new String(chars).intern();
    }
}
