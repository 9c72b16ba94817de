/*
 * Stores float samples as 16-bit unsigned codes scaled between a minimum and maximum, which are
 * written first as two floats. Code 0xFFFF is reserved for missing samples. readValues rebuilds
 * floats from that range and the codes; the write methods compute the range of their values and
 * quantize each value against it. writeValuesAt and transcode place one trace in a fixed slot and
 * are refused for per-brick layouts. writeChecked appends at the buffer's position, is refused for
 * per-trace layouts, and reports whether any code differs from the missing marker.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ValidationException;

import java.nio.ByteBuffer;

class ScaledShortCodec
    extends ShortCodec
{
    private static String[] strings =
    {
        decode(toCharArray("")),
        decode(toCharArray("")),
    };

    protected ScaledShortCodec(int offsetBytes, CodecConfig config)
    {
        super(offsetBytes, config);
    }

    @Override
    protected final void readValues(ByteBuffer buf, int skip, int count, float[] values, int ofs)
    {
        // a non-zero flag ends the loop after its first pass
        int singlePass = DugioVolume.singlePass;
        // The header holds min then max, so b becomes the span max - min.
        float a = buf.getFloat();
        float b = buf.getFloat() - a;

        // skip counts samples of two bytes each, measured from just after the eight header bytes.
        if (skip > 0) buf.position(buf.position() + skip * 2);
        // Codes 0 to 65534 cover the range and 65535 is kept for missing, so the step is
        // span/65534. With min 10 and max 20, code 32767 decodes to 10 + 32767*(10/65534) = 15.
        double delta = b / 65534.0;
        for (int i = 0; i < count; i++)
        {
            char s = buf.getChar();
            float value = (float) (delta * s + a);
            // 0xFFFF marks a missing sample
            if (s == '\uffff') value = Float.NaN;
            values[ofs + i] = value;
            if (singlePass != 0) break;
        }
    }

    @Override
    protected final void writeValues(float[] values, int ofs, int count, ByteBuffer buf, int skip)
    {
        int singlePass = DugioVolume.singlePass;
        ValueRange2 range = computeRange(values, ofs, count);
        buf.putFloat(range.min);
        buf.putFloat(range.max);

        if (skip > 0) buf.position(buf.position() + skip * getValueBytes());
        for (int i = 0; i < count; i++)
        {
            buf.putShort(
                quantize(range, values[ofs + i])
            );
            if (singlePass != 0) break;
        }
    }

    @Override
    public final void writeValuesAt(float[] values, int ofs, int count, ByteBuffer buf, int trace)
    {
        int singlePass = DugioVolume.singlePass;
        if (layout.isPerBrick()) throw new ValidationException(strings[0]);

        ValueRange2 range = computeRange(values, ofs, count);

        // Each trace owns a slot of getTraceOffset bytes, so trace 3 starts at byte
        // 3*getTraceOffset whatever the buffer's current position.
        buf.position(trace * getTraceOffset());
        buf.putFloat(range.min);
        buf.putFloat(range.max);
        for (int i = 0; i < count; i++)
        {
            buf.putShort(quantize(range, values[ofs + i]));
            if (singlePass != 0) break;
        }
    }

    @Override
    public final void transcode(ByteBuffer buf, int offset, int count, ByteBuffer result, int index)
    {
        int singlePass = DugioVolume.singlePass;
        // The source position is saved here and restored at the end; only result's position is
        // left moved.
        int pos = buf.position();
        if (layout.isPerBrick()) throw new ValidationException(strings[0]);

        ValueRange2 range = computeRangeFromBuffer(buf, offset, count);

        result.position(index * getTraceOffset());
        result.putFloat(range.min);
        result.putFloat(range.max);
        // offset is counted in floats, so multiplying by 4 gives the byte position of the first
        // source sample.
        buf.position(offset * 4);
        for (int i = 0; i < count; i++)
        {
            result.putShort(quantize(range, buf.getFloat()));
            if (singlePass != 0) break;
        }
        buf.position(pos);
    }

    @Override
    public final boolean writeChecked(float[] values, int ofs, int count, ByteBuffer result)
    {
        int singlePass = DugioVolume.singlePass;
        if (layout.isPerTrace()) throw new ValidationException(strings[1]);

        ValueRange2 range = computeRange(values, ofs, count);
        result.putFloat(range.min);
        result.putFloat(range.max);
        boolean valid = false;
        for (int i = 0; i < count; i++)
        {
            short value = quantize(range, values[ofs + i]);
            // A short of -1 is the 0xFFFF missing code, so valid stays false only when every
            // written code is the missing code.
            valid |= value != -1;
            result.putShort(value);
            if (singlePass != 0) break;
        }
        return valid;
    }
    private static char[] toCharArray(String s)
    {
        char[] result = s.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 66;
        }
        return result; 
    }
    private static String decode(char[] result)
    {
        for (int i = 0, l = result.length; i < l; i++)
        {
            result[i] ^= COMBINE_MASK.charAt(i % 5);
        }
        return new String(result).intern();
    }
    private static final String COMBINE_MASK = "" + (char) 104 + (char) 73 + (char) 46 + (char) 82 + (char) 66;    
}
