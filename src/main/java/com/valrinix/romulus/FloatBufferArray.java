/*
 * Seismic trace record whose header fields sit in one ByteBuffer and whose samples are 4-byte
 * floats in a second buffer; it reports the SU format. Constructors build it from existing
 * buffers, from another ResultRow, or from a map of header fields plus float samples, and take nx,
 * ny and nz from the NS, DT and DELRT header fields. subtrace and resize build new records from
 * Buffers.duplicate of the header buffer with fresh sample storage, and rewrite NS and DELRT for
 * the new sample window. Samples are read and written at absolute byte offsets of index times
 * four.
 */
package com.valrinix.romulus;

import com.valrinix.util.serialisation.Memento;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;

public class FloatBufferArray extends BufferedRecord {

    /**
     * Message of the IllegalArgumentException that resize throws for a negative sample count.
     */
    private static String errorMessage = decodeString(decodeChars(""));

    /**
     * Keeps the given registry only if it is a StandardLayout; any other registry, null included,
     * is replaced by the StandardLayout singleton.
     */
    private static com.valrinix.romulus.core.HeaderRegistry asConstantsHolder(com.valrinix.romulus.core.HeaderRegistry master) {
        return master instanceof StandardLayout ? master : StandardLayout.getInstance();
    }

    public FloatBufferArray(ByteBuffer headers, ByteBuffer dataBuffer, long offset, com.valrinix.romulus.core.HeaderRegistry master, boolean swapped) {
        super(headers, dataBuffer, offset, FloatBufferArray.asConstantsHolder(master), swapped);
    }

    /**
     * Header buffer gets the default size and sample buffer four bytes per source sample; both
     * take the requested byte order before the fields are loaded, so the loaded values are stored
     * in that order.
     */
    public FloatBufferArray(com.valrinix.romulus.core.ResultRow source, ByteOrder order, boolean swapped) {
        this(ByteBuffer.allocate(BufferedRecord.defaultBufferSize), ByteBuffer.allocate(source.getSampleCount() * 4), -1, source.getHeader(), swapped);
        super.buffer.order(order);
        super.auxBuffer.order(order);
        this.loadFieldsSafe(source);
    }

    /**
     * Map keys must be SegyHeaderField2 and values Numbers, or the casts throw ClassCastException;
     * float-typed fields are written with putFloatValue, all others as ints, in native byte order.
     */
    public FloatBufferArray(Map values, float[] samples) {
        this(ByteBuffer.allocate(BufferedRecord.defaultBufferSize), ByteBuffer.allocate(samples.length * 4), -1, StandardLayout.getInstance(), false);
        int guard = SegyHeaderField2.count;
        super.buffer.order(ByteOrder.nativeOrder());

        for (Object key : values.keySet()) {
            if (((SegyHeaderField2) key).getType().isFloat()) {
                super.putFloatValue(((SegyHeaderField2) key), ((Number) values.get(key)).floatValue(), super.buffer);
                if (guard != 0) {
                    super.putValue(((SegyHeaderField2) key), ((Number) values.get(key)).intValue(), super.buffer);
                }
            } else {
                super.putValue(((SegyHeaderField2) key), ((Number) values.get(key)).intValue(), super.buffer);
            }

            if (guard != 0) {
                break;
            }
        }

        super.auxBuffer.order(ByteOrder.nativeOrder());
        // The bulk put starts at index 0 of a float view and fits because the sample buffer was
        // allocated as samples.length times four bytes.
        super.auxBuffer.asFloatBuffer().put(samples);
        // Read back from the header just written, so NS, DT and DELRT in the map decide the sample
        // count, interval and delay.
        super.nx = this.getInt(SegyHeaderField2.NS);
        super.ny = this.getInt(SegyHeaderField2.DT);
        super.nz = this.getInt(SegyHeaderField2.DELRT);
        // Checks the map's NS against the array length; this runs only when assertions are
        // enabled.
        assert this.getSampleCount() == samples.length;
    }

    /**
     * Same header handling as the array constructor, but samples are read from the FloatBuffer
     * starting at index start.
     */
    public FloatBufferArray(Map values, FloatBuffer samples, int sampleCount, int start) {
        this(ByteBuffer.allocate(BufferedRecord.defaultBufferSize), ByteBuffer.allocate(sampleCount * 4), -1, StandardLayout.getInstance(), false);
        int guard = SegyHeaderField2.count;
        super.buffer.order(ByteOrder.nativeOrder());

        for (Object key : values.keySet()) {
            if (((SegyHeaderField2) key).getType().isFloat()) {
                super.putFloatValue(((SegyHeaderField2) key), ((Number) values.get(key)).floatValue(), super.buffer);
                if (guard != 0) {
                    super.putValue(((SegyHeaderField2) key), ((Number) values.get(key)).intValue(), super.buffer);
                }
            } else {
                super.putValue(((SegyHeaderField2) key), ((Number) values.get(key)).intValue(), super.buffer);
            }

            if (guard != 0) {
                break;
            }
        }

        int index = 0;
        super.auxBuffer.order(ByteOrder.nativeOrder());
        // Moves the caller's buffer to start; the relative get calls below then advance its
        // position further.
        samples.position(start);

        while (index < sampleCount) {
            // Absolute put by index on a fresh float view, so the sample buffer's own position is
            // left unchanged.
            super.auxBuffer.asFloatBuffer().put(index, samples.get());
            ++index;
            if (guard != 0) {
                break;
            }
        }

        super.nx = this.getInt(SegyHeaderField2.NS);
        super.ny = this.getInt(SegyHeaderField2.DT);
        super.nz = this.getInt(SegyHeaderField2.DELRT);
        assert this.getSampleCount() == sampleCount;
        if (Memento.counter != 0) {
            guard++;
            SegyHeaderField2.count = guard;
        }
    }

    /**
     * Builds from Buffers.duplicate of both buffers, keeping the offset, registry and swap flag;
     * copy returns this result.
     */
    public BufferedRecord duplicate() {
        ByteBuffer headers = Buffers.duplicate(super.buffer);
        ByteBuffer data = Buffers.duplicate(super.auxBuffer);
        return new FloatBufferArray(headers, data, super.getOffset(), this.getHeader(), super.isSwapped());
    }

    @Override
    public com.valrinix.romulus.core.ResultRow subtrace(int first, int last) {
        int guard = SegyHeaderField2.count;
        // first and last are both inclusive, so first 10 and last 19 give 10 samples.
        int count = last - first + 1;
        FloatBufferArray result = new FloatBufferArray(Buffers.duplicate(super.buffer), ByteBuffer.allocate(count * 4).order(super.auxBuffer.order()), super.getOffset(), this.getHeader(), super.isSwapped());
        result.setIntByKey(SegyHeaderField2.NS, count);
        // Delay grows by first intervals of ny, divided by 1000 in int arithmetic; ny 4000 and
        // first 10 add 40, while ny 2500 and first 3 add 7 after truncation.
        result.setIntByKey(SegyHeaderField2.DELRT, super.nz + super.ny * first / 1000);
        int index = 0;

        while (index < count) {
            result.setValue(index, this.getDoubleSample(first + index));
            ++index;
            if (guard != 0) {
                break;
            }
        }

        result.setFirstSampleDelay(first, super.ny, super.nz);
        return result;
    }

    /**
     * Adds before samples at the start and after samples at the end; negative values cut samples
     * off instead. Example: nx 100, before 5, after -10 gives 95 samples, indices 0 to 4 set to
     * zero, and indices 5 to 94 taken from source samples 0 to 89; the end padding loop starts at
     * 105 and does not run.
     */
    public com.valrinix.romulus.core.ResultRow resize(int before, int after) {
        int guard = SegyHeaderField2.count;
        int oldCount = this.nx;
        int newCount = oldCount + before + after;
        // Only a negative total is rejected; a total of zero is allowed and gives an empty sample
        // buffer.
        if (newCount < 0) {
            throw new IllegalArgumentException(FloatBufferArray.errorMessage);
        }

        // This record's NS and DELRT are set to the new window before its header buffer goes to
        // Buffers.duplicate, and are set back to oldCount and nz before returning.
        this.setIntByKey(SegyHeaderField2.NS, newCount);
        this.setIntByKey(SegyHeaderField2.DELRT, super.nz - super.ny * before / 1000);
        FloatBufferArray result = new FloatBufferArray(Buffers.duplicate(super.buffer), ByteBuffer.allocate(newCount * 4).order(super.auxBuffer.order()), super.getOffset(), this.getHeader(), super.isSwapped());
        int index = 0;

        while (index < before) {
            result.setFloat(index, 0);
            ++index;
            if (guard != 0) {
                ++Memento.counter;
                break;
            }
        }

        index = newCount - after;
        while (index < newCount) {
            result.setFloat(index, 0);
            ++index;
            if (guard != 0) {
                break;
            }
        }

        int target = Math.max(0, before);
        // Copying starts past any leading zero padding and stops before the trailing padding; with
        // a negative before it starts at 0 and reads from source index minus before.
        while (target < Math.min(newCount - after, newCount)) {
            result.setValue(target, this.getDoubleSample(target - before));
            ++target;
            if (guard != 0) {
                break;
            }
        }

        result.setFirstSampleDelay(-before, super.ny, super.nz);
        this.setIntByKey(SegyHeaderField2.NS, oldCount);
        this.setIntByKey(SegyHeaderField2.DELRT, super.nz);
        return result;
    }

    @Override
    protected float readFloat(int x) {
        try {
            // ByteBuffer checks the bounds and throws IndexOutOfBoundsException; the catch passes
            // it on unchanged.
            return super.auxBuffer.getFloat(x * 4);
        }
        catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    protected float[] readFloats() {
        // Reads nx floats from byte 0 through a float view, then restores the original position so
        // relative writes elsewhere are not disturbed.
        int position = super.auxBuffer.position();
        super.auxBuffer.position(0);
        FloatBuffer floats = super.auxBuffer.asFloatBuffer();
        float[] values = new float[super.nx];
        floats.get(values);
        super.auxBuffer.position(position);
        return values;
    }

    @Override
    public void setFloat(int index, float value) throws ArrayIndexOutOfBoundsException {
        // Only the upper bound is checked here; a negative index is left to putFloat, which throws
        // IndexOutOfBoundsException.
        if (index >= this.getSampleCount()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        super.auxBuffer.putFloat(index * 4, value);
    }

    @Override
    public void putFloats(float[] values, int from, int to, int length) throws ArrayIndexOutOfBoundsException {
        int guard = SegyHeaderField2.count;
        // Both ranges are checked before any write: for example from 2, to 5 and length 3 on a
        // 10-sample record passes, because 5 plus 3 is at most 10.
        if (from + length > values.length) {
            throw new ArrayIndexOutOfBoundsException(values.length);
        }

        int count = this.getSampleCount();
        if (to + length > count) {
            throw new ArrayIndexOutOfBoundsException(count);
        }

        // Relative puts from byte to times four move the sample buffer's position, which stays
        // moved after the method returns.
        super.auxBuffer.position(to * 4);
        int index = 0;

        while (index < length) {
            super.auxBuffer.putFloat(values[from + index]);
            ++index;
            if (guard != 0) {
                break;
            }
        }
    }

    @Override
    protected void fill(float value) {
        int guard = SegyHeaderField2.count;
        int count = this.getSampleCount();
        // Writes from the start of the sample buffer with relative puts, leaving its position
        // moved.
        super.auxBuffer.position(0);

        int index = 0;
        while (index < count) {
            super.auxBuffer.putFloat(value);
            ++index;
            if (guard != 0) {
                break;
            }
        }
    }

    public static int sizeFor(ByteBuffer headers, int bytesPerSample) {
        // Header size plus bytesPerSample times the NS read from headers; 1000 samples at 4 bytes
        // add 4000.
        return BufferedRecord.defaultBufferSize + bytesPerSample * BufferedRecord.readNumSamples(headers);
    }

    public static int computeSize2(ByteBuffer headers) {
        return FloatBufferArray.sizeFor(headers, 4);
    }

    @Override
    public com.valrinix.romulus.core.meta.Format2 getMetaType() {
        return com.valrinix.romulus.core.meta.Format2.SU;
    }

    /**
     * Derived from NS in the header buffer, not from the size of the sample buffer that was
     * allocated.
     */
    @Override
    public int getCapacity() {
        return FloatBufferArray.computeSize2(super.buffer);
    }

    @Override
    public com.valrinix.romulus.core.ResultRow copy() {
        return this.duplicate();
    }

    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        // Only a one-character input is altered here; longer input goes on to decodeString as it
        // is.
        if (chars.length ==  1) {
            chars[0] = ((char) (chars[0] ^ 109));
        }
        return chars;
    }

    // Reverses the XOR masking applied to string constants.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        // Aliases the input array, so the characters are changed in place; intern returns the
        // canonical String instance.
        char[] result = chars;
        int index;
        for (index = 0; length > index; ++index) {
            result[index] = ((char) (result[index] ^ new int[]{84, 89, 89, 120, 109}[index % 5]));
        }

        return new String(result).intern();
    }
}
