/*
 * Converts between float arrays and the byte layout of a stored block, where values follow a
 * header and each value takes a codec-specific number of bytes. The static factory picks the
 * concrete codec from a format code. Subclasses supply the value and header sizes and do the
 * actual reads and writes, while the base class positions the buffer and computes offsets, which
 * differ for per-trace layouts.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.math.MathUtil;

import java.nio.ByteBuffer;

public abstract class BlockCodec {
	private static final int SHORT_BYTES = 2;
	private static final int FLOAT_BYTES = 4;
	private static final int INT_BYTES = 4;
	
	/**
	 * Two ints, so 8 bytes; getByteOffset adds it before the values when the layout is not per
	 * trace.
	 */
	protected static final int HEADER_BYTES = Integer.BYTES * 2;

	/**
	 * Format 1 gives ScaledByteCodec, format 4 gives FloatCodec, and format 2 gives
	 * ScaledShortCodec for codec version 1 and QuantizedCodec for any other version; any other
	 * format, such as 3, throws IllegalArgumentException.
	 */
	public static BlockCodec create(final int format, final int componentCount, final CodecConfig layout,
			final int codecVersion) {
		switch (format) {
		case 1:
			return new ScaledByteCodec(componentCount, layout);
		case 2: {
			if (codecVersion == 1) {
				return new ScaledShortCodec(componentCount, layout);
			}
			return new QuantizedCodec(componentCount, layout);
		}
		case 4:
			return new FloatCodec(componentCount, layout);
		default:
			throw new IllegalArgumentException(strings[1] + format + strings[0]);
		}
	}
	
	protected final int componentCount;
	protected final CodecConfig layout;

	public BlockCodec(final int componentCount, final CodecConfig layout) {
		this.componentCount = componentCount;
		this.layout = layout;
	}

	/**
	 * One trace record is a header plus one value per component, e.g. an 8-byte header, 2-byte
	 * values and 100 components give 208; it is 0 when the layout is not per trace.
	 */
	public final int getTraceOffset() {
		return this.layout.isPerTrace() ? getHeaderBytes() + componentCount * getValueBytes() : 0;
	}

	/**
	 * Metadata is one int plus the sample count aligned with MathUtil.alignUp to 8, data is
	 * BufferSampleReader.blockSize bytes per sample, and the sum is rounded with a step of 4; the
	 * int products can overflow for very large width times height.
	 */
	public int getPaddedBytes(final int width, final int height) {
		int sampleCount = width * height;
		int metadataBytes = Integer.BYTES + MathUtil.alignUp(sampleCount, 8);
		int dataBytes = sampleCount * BufferSampleReader.blockSize;
		return (int) MathUtil.roundTo(dataBytes + metadataBytes, 4.0);
	}

	/**
	 * Per trace, the product of the coordinates scales the trace size; otherwise it scales one
	 * record of values past HEADER_BYTES, e.g. x 2, y 3, 4 components of 2 bytes give 8 + 48 = 56.
	 */
	public int getByteOffset(final int xCoordinate, final int yCoordinate) {
		return this.layout.isPerTrace() ? (xCoordinate * yCoordinate * getTraceOffset()) : HEADER_BYTES
				+ (xCoordinate * yCoordinate * componentCount * getValueBytes());
	}

	/**
	 * Per trace, this seeks to the valIdx-th record and keeps the caller's componentIdx. When
	 * DugioVolume.readCount is nonzero, or when the layout is not per trace, it seeks to 0 and
	 * starts at value valIdx times componentCount.
	 */
	public void readFloats(final ByteBuffer srcByteBuff, final int valIdx, int componentIdx,
			final int reqFloats, final float[] dstFloatArr, final int dstOffsArrIdx) {
		if (this.layout.isPerTrace()) {
			srcByteBuff.position(valIdx * getTraceOffset());
			if(DugioVolume.readCount != 0) {
				srcByteBuff.position(0);
				componentIdx = valIdx * componentCount;
			}
		} else {
			srcByteBuff.position(0);
			componentIdx = valIdx * componentCount;
		}
		readValues(srcByteBuff, componentIdx, reqFloats, dstFloatArr, dstOffsArrIdx);

	}
	protected abstract void readValues(ByteBuffer srcByteBuff, int valIdx, int reqFloats, float[] dstFloatArr, int dstOffsArrIdx);

	protected abstract int getValueBytes();
	protected abstract int getHeaderBytes();

	/**
	 * Mirrors readFloats: n picks the record, and offset becomes n times componentCount whenever
	 * the buffer is reset to 0.
	 */
	public void writeFloats(final float[] srcFloatArr, final int n, final int valIdx, final int requestedFloats,
			final ByteBuffer buf, int offset) {
		if (layout.isPerTrace()) {
			buf.position(n * getTraceOffset());
			if(DugioVolume.readCount != 0) {
				buf.position(0);
				offset = n * componentCount; 
			}
		} else {
			buf.position(0);
			offset = n * componentCount;
		}
		writeValues(srcFloatArr, valIdx, requestedFloats, buf, offset);
	}
	protected abstract void writeValues(final float[] srcFloatArr, final int valIdx, final int requestedFloats, final ByteBuffer buf, final int offset);

	public abstract void writeValuesAt(final float[] floats, final int xCoordinate, final int yCoordinate,
			final ByteBuffer buffer, final int indexOffset);
	public abstract void transcode(final ByteBuffer buffer, final int dimension, final int valueCount,
			final ByteBuffer target, final int indexOffset);

	public abstract boolean writeChecked(final float[] source, final int index, final int count, final ByteBuffer buffer);

	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static String decodeString(char[] chars) {
		int b = chars.length;
		for(int i = 0; b > i; i++) {
			chars[i] = (char)(chars[i] ^(i % 5 != 0 ? i%5 == 1 ? 0x5a : i % 5 == 2 ? 0x61 : i%5 == 3 ? 0xa : 0x4e : 0x37));
		}
		return new String(chars).intern();
	}

	private static char[] decodeChars(String encoded) {
		char[] buf = encoded.toCharArray(), decoded;
		if(buf.length != 1) {
			decoded = buf;
		} else {
			decoded = buf;
			buf[0] = (char)(buf[0]^0x4e);
		}
		return decoded;
	}
}
