/*
 * Reads typed header values at byte positions from a ByteBuffer. Each getter maps the field's
 * header type through HeaderTypeIndex.headerTypeIndex to an index from 1 to 5, then picks a float,
 * IBM-converted float, int, short or order-dependent int read. getFloatHeader and hasHeader reuse
 * getIntHeader for the integer types. The buffer's own get calls use absolute positions in its
 * current byte order.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.ScaledCoordinateReader;
import com.valrinix.romulus.ByteOrderHelper;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SeismicTraceReader;

import java.nio.ByteBuffer;

/**
 * Reads trace header fields from a ByteBuffer.
 */
// J+
public class BufferSampleReader extends ScaledCoordinateReader
{

    public static int blockSize = 240;
    /**
     * Held by reference and returned as-is by getBuffer, so changing its byte order changes later
     * reads.
     */
    private final ByteBuffer buffer;

	BufferSampleReader(final ByteBuffer buffer)
	{
		this.buffer = buffer;
	}

	public ByteBuffer getBuffer()
	{
		return this.buffer;
	}

    @Override
    public float getFloatHeader(final SegyHeaderField2 field)
    {
        // Index 2 is converted with ibmToIeee. Other indexes go through getIntHeader and are
        // widened, so an int of 16777217 returns 16777216.0f.
        switch (HeaderTypeIndex.headerTypeIndex[field.getHeaderType().ordinal()])
        {
            case 1:
                return this.buffer.getFloat(field.getBytePos());
            case 2:
                return SeismicTraceReader.ibmToIeee(this.buffer, field.getBytePos());
        }
        return getIntHeader(field);
    }

    @Override
    public int getIntHeader(final SegyHeaderField2 field)
    {
        // Indexes 1 and 2 never arrive from getFloatHeader, which handles them first. Index 4
        // sign-extends, so a short holding -2 returns -2.
        switch (HeaderTypeIndex.headerTypeIndex[field.getHeaderType().ordinal()])
        {
            case 1:
                throw new IllegalArgumentException(BufferSampleReader.strings[0] + field);
            case 2:
                throw new IllegalArgumentException(BufferSampleReader.strings[0] + field);
            case 3:
                return this.buffer.getInt(field.getBytePos());
            case 4:
                return this.buffer.getShort(field.getBytePos());
            case 5:
                return ByteOrderHelper.accessorFor(this.buffer.order()).readInt(this.buffer, field.getBytePos());
        }
        // Any index outside 1 to 5 ends here and is rejected.
        throw new IllegalArgumentException(BufferSampleReader.strings[1] + field);
    }

    @Override
    public Number getNumberHeader(final SegyHeaderField2 field)
    {
        // The boxed class follows the stored width (Float, Integer, Short). Unlike getFloatHeader,
        // index 2 is rejected here rather than converted.
        switch (HeaderTypeIndex.headerTypeIndex[field.getHeaderType().ordinal()])
        {
            case 1:
                return Float.valueOf(this.buffer.getFloat(field.getBytePos()));
            case 2:
                throw new IllegalArgumentException(BufferSampleReader.strings[2] + field);
            case 3:
                return Integer.valueOf(this.buffer.getInt(field.getBytePos()));
            case 4:
                return Short.valueOf(this.buffer.getShort(field.getBytePos()));
            case 5:
                return Integer.valueOf(ByteOrderHelper.accessorFor(this.buffer.order()).readInt(this.buffer, field.getBytePos()));
        }
        throw new IllegalArgumentException(BufferSampleReader.strings[1] + field);
    }

	/**
	 * -0.0f counts as absent and NaN as present.
	 */
	@Override
	public boolean hasHeader(final SegyHeaderField2 value)
	{
		// A header counts as present when its value is non-zero.
		return (getFloatHeader(value) != 0);
	}
    // J-
    private static String[] strings = new String[] {
         decodeChars(toXorChars("")), decodeChars(toXorChars("")),
         decodeChars(toXorChars("")) };

    // XOR-decodes a string literal.
    private static char[] toXorChars(final String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x7d;
        return chars;
    }

    private static String decodeChars(final char[] chars)
    {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
