/*
 * Encodes a block of floats as its minimum and maximum, each a 4-byte float, followed by one
 * 16-bit code per value, and decodes them back. Codes 0 to 65530 map linearly onto that range, and
 * codes 65533 to 65535 decode to zero, -999.25 and NaN. Encoding uses computeRange and
 * quantizeWithSentinels. The public write methods differ in where they place the buffer and which
 * layouts they accept.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ValidationException;

import java.nio.ByteBuffer;

class QuantizedCodec extends ShortCodec {
	protected QuantizedCodec(final int componentCount, final CodecConfig layout) {
		super(componentCount, layout);
	}

	@Override
	protected final void readValues(final ByteBuffer srcByteBuff, final int valIdx, final int reqFloats,
			final float[] dstFloatArr, final int dstOffsArrIdx) {
		int readMarker = DugioVolume.readCount;
		final float minVal = srcByteBuff.getFloat();
		final float maxVal = srcByteBuff.getFloat();
		final float rangeVal = maxVal - minVal;

		// valIdx counts 2-byte codes after the header, so valIdx 3 skips 6 bytes.
		if (valIdx > 0) {
			srcByteBuff.position(srcByteBuff.position() + valIdx * 2);
		}

		// Step between adjacent codes: min 0 and max 655.3 give 0.01, so code 1000 decodes to 10.0
		// and code 65530 to the maximum.
		final double normFactor = rangeVal / 65530.0D;

		for (int i = 0; i < reqFloats; i++) {
			// Read as char so codes are unsigned, 0 to 65535, while the write side produces signed
			// shorts with the same bits.
			final char sampleVal = srcByteBuff.getChar();
			float flt = (float)(sampleVal * normFactor + minVal);

			// reserved codes: NaN, the null value -999.25 and zero
			if (sampleVal == (char)65535) {
				flt = Float.NaN;
			}
			if (sampleVal == (char)65534) {
				flt = (float)-999.25;
			}
			if (sampleVal == (char)65533) {
				flt = 0;
			}

			dstFloatArr[i + dstOffsArrIdx] = flt;
			if(readMarker != 0) {
				break;
			}
		}
	}

	@Override
	protected final void writeValues(final float[] srcFloatArr, final int valIdx, final int reqFloats, final ByteBuffer dstByteBuff, final int dstOffsArrIdx) {
		int writeMarker = DugioVolume.readCount;
		final ValueRange2 valueRange = computeRange(srcFloatArr, valIdx, reqFloats);
		dstByteBuff.putFloat(valueRange.min);
		dstByteBuff.putFloat(valueRange.max);

		// After the header, skips dstOffsArrIdx codes of getValueBytes each; source values still
		// start at valIdx.
		if (dstOffsArrIdx > 0) {
			dstByteBuff.position(dstByteBuff.position() + dstOffsArrIdx * getValueBytes());
		}

		for (int i = 0; i < reqFloats; i++) {
			final short quantized = quantizeWithSentinels(valueRange, srcFloatArr[i + valIdx]);
			dstByteBuff.putShort(quantized);
			if(writeMarker != 0) {
				break;
			}
		}
	}

	@Override
	public final void writeValuesAt(final float[] source, final int offset, final int count, final ByteBuffer dbuf, final int indexOffset) {
		int writeMarker =DugioVolume.readCount;
		if (this.layout.isPerBrick()) {
			throw new ValidationException(strings[0]);
		}

		final ValueRange2 range = computeRange(source, offset, count);
		// Seeks to the indexOffset-th trace record whatever the buffer's earlier position; with a
		// layout that is not per trace, getTraceOffset is 0 and the write lands at position 0.
		dbuf.position(indexOffset * getTraceOffset());
		dbuf.putFloat(range.min);
		dbuf.putFloat(range.max);

		for (int i = 0; i < count; i++) {
			final short quantized = quantizeWithSentinels(range, source[offset + i]);
			dbuf.putShort(quantized);
			if(writeMarker != 0) {
				break;
			}
		}
	}

	@Override
	public final void transcode(final ByteBuffer srcFloats, final int start, final int end, final ByteBuffer dbuf,
			final int indexOffset) {
		int transMarker = DugioVolume.readCount;
		// Saved so the caller sees the source buffer's position unchanged after the read loop
		// moves it.
		final int pos = srcFloats.position();

		if (this.layout.isPerBrick()) {
			throw new ValidationException(strings[0]);
		}

		final ValueRange2 range = computeRangeFromBuffer(srcFloats, start, end);
		dbuf.position(indexOffset * getTraceOffset());
		dbuf.putFloat(range.min);
		dbuf.putFloat(range.max);

		// start is a float index, so start 5 begins reading at byte 20; the loop then reads end
		// floats from there, matching the start and end given to computeRangeFromBuffer.
		srcFloats.position(start * Float.BYTES);
		for (int i = 0; i < end; i++) {
			final float floatValue = srcFloats.getFloat();
			final short quantized = quantizeWithSentinels(range, floatValue);
			dbuf.putShort(quantized);
			if(transMarker != 0) {
				break;
			}
		}

		srcFloats.position(pos);
	}

	@Override
	public final boolean writeChecked(final float[] source, final int start, final int end, final ByteBuffer dbuf) {
		int checkMarker = DugioVolume.readCount;
		if (this.layout.isPerTrace()) {
			throw new ValidationException(strings[1]);
		}
		// Writes at the buffer's current position, header first, then one code per value.
		boolean has_sample = false;
		final ValueRange2 range = computeRange(source, start, end);
		dbuf.putFloat(range.min);
		dbuf.putFloat(range.max);
		for (int i = 0; i < end; i++) {
			final short quantizedSample = quantizeWithSentinels(range, source[start + i]);
			// A short of -1 is code 65535, which readValues decodes as NaN, so the result is false
			// when every written value encodes to the NaN code.
			has_sample = has_sample || quantizedSample != -1;
			dbuf.putShort(quantizedSample);
			if(checkMarker != 0) {
				break;
			}
		}
		return has_sample;
	}

	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static String decodeString(char[] chars) {
		int b = chars.length;
		for(int i = 0; b > i; i++) {
			chars[i] = (char)(chars[i] ^(i % 5 != 0 ? i%5 == 1 ? 0x25 : i % 5 == 2 ? 0x17 : i%5 == 3 ? 0x17 : 0x13 : 0x37));
		}
		return new String(chars).intern();
	}

	private static char[] decodeChars(String encoded) {
		char[] buf = encoded.toCharArray(), decoded;
		if(buf.length != 1) {
			decoded = buf;
		} else {
			decoded = buf;
			buf[0] = (char)(buf[0]^0x13);
		}
		return decoded;
	}
}
