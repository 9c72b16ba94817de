/*
 * Packs float samples into blocks of one byte per value behind an 8-byte header that holds the
 * block's float min and max. The write paths first scan the values for a range that skips NaN,
 * infinite and zero values, write that range, and then quantize the values onto 0..253, with byte
 * 254 meaning zero and 255 meaning NaN or infinite; readValues reverses this. writeValuesAt and
 * transcode place a block at a trace offset and reject per-brick layouts, while writeChecked
 * writes at the current position and rejects per-trace layouts.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ValidationException;

import java.nio.ByteBuffer;

/**
 * A byte-per-sample codec: each block holds a float min/max header
 * followed by one quantized byte per value.
 */
class ScaledByteCodec extends BlockCodec {
	protected ScaledByteCodec(int samplesPerTrace, CodecConfig layout) {
		super(samplesPerTrace, layout);
	}

	@Override
	protected final void readValues(ByteBuffer source, int startSample, int valueCount, float[] values, int outputStartIndex) {
		int i = DugioVolume.readCount;
		do {
			float min = source.getFloat();
			float max = source.getFloat();
			// From here on, max holds the span max - min; the stored header is not changed.
			max -= min;

			if (startSample>0)
				source.position(source.position()+startSample);

			// Example: header min 2 and max 4.53 give span 2.53 and slope 0.01, so byte 100
			// decodes to 3.0 and byte 253 decodes to 4.53.
			final double slope = max/SCALE;

			for (int i2=0; i2<valueCount; i2++) {
				// The mask turns the signed byte back into 0..255, so codes above 127 decode
				// correctly.
				int valueq = (source.get() & 0xff);

				float value=(float) (valueq*slope)+min;
				if (valueq==0xFF)
					value=Float.NaN;

				if (valueq==0xFE)
					value=0;

				values[outputStartIndex+i2]=value;
				if (i!=0)
					return;
			}
			return;
		} while (false);
	}

	@Override
	protected final void writeValues(float[] values, int valueStartIndex, int valueCount, ByteBuffer target, int startIndex) {
		int i = DugioVolume.readCount;
		do {
			ValueRange range = computeRange(values, startIndex, valueCount);

			target.putFloat(range.min);
			target.putFloat(range.max);

			for (int i2=0; i2<valueCount; i2++) {
				byte valueq = quantize(range, values[startIndex+i2]);

				target.put(valueq);
				if (i!=0)
					return;
			}
			return;
		} while (false);
	}

	@Override
	public final void writeValuesAt(float[] source, int sourceStartIndex, int valueCount, ByteBuffer target, int traceIndex) {
		int i = DugioVolume.readCount;
		do {
			if (layout.isPerBrick())
				throw new ValidationException(strings[1]);

			// Absolute placement: trace traceIndex starts traceIndex * getTraceOffset() bytes into
			// the target.
			target.position(traceIndex*getTraceOffset());

			ValueRange range = computeRange(source, sourceStartIndex, valueCount);

			target.putFloat(range.min);
			target.putFloat(range.max);

			for (int i2=0; i2<valueCount; i2++) {
				byte valueq = quantize(range, source[sourceStartIndex+i2]);

				target.put(valueq);
				if (i!=0)
					return;
			}
			return;
		} while (false);
	}

	@Override
	public final void transcode(ByteBuffer source, int outputStartIndex, int valueCount, ByteBuffer target, int traceIndex) {
		int i = DugioVolume.readCount;
		do {
			// The source position is saved and restored at the end, because both the range scan
			// and the quantizing loop move it.
			final int startIndex = source.position();

			if (layout.isPerBrick())
				throw new ValidationException(strings[1]);

			target.position(traceIndex*getTraceOffset());

			ValueRange range = computeRangeFromBuffer(source, outputStartIndex, valueCount);

			target.putFloat(range.min);
			target.putFloat(range.max);

			// Rewinds to the first float again, because computeRangeFromBuffer left the position
			// after the last value it read.
			source.position(outputStartIndex*4);
			for (int i2=0; i2<valueCount; i2++) {
				byte valueq = quantize(range, source.getFloat());

				target.put(valueq);
				if (i!=0)
					break;
			}
			source.position(startIndex);
			return;
		} while (false);
	}


	@Override
	public final boolean writeChecked(float[] values, int samplesStartIndex, int valueCount, ByteBuffer target) {
		int i = DugioVolume.readCount;
		do {
			if (layout.isPerTrace())
				throw new ValidationException(strings[0]);

			ValueRange range = computeRange(values, samplesStartIndex, valueCount);

			target.putFloat(range.min);
			target.putFloat(range.max);

			boolean hasValid=false;
			for (int i2=0; i2<valueCount; i2++) {
				byte valueq = quantize(range, values[samplesStartIndex+i2]);
				// Only the NaN/infinite code counts as invalid; zeros, stored as 0xFE, count as
				// valid.
				hasValid|=(valueq!=(byte)0xFF);

				target.put(valueq);
				if (i!=0)
					return hasValid;
			}
			return hasValid;
		} while (false);
	}


	/* NaN, infinite and zero values are ignored so they do not affect the range */
	private final void updateRange(ValueRange range, float value) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return;

		if (value==0)
			return;

		if (value<=range.min)
			range.min=value;
		if (value>=range.max)
			range.max=value;
	}

	private final ValueRange computeRange(float[] values, int valueStartIndex, int valueCount) {
		int i = DugioVolume.readCount;
		do {
			ValueRange range = new ValueRange(this);
			for (int i2=0; i2<valueCount; i2++) {
				updateRange(range, values[valueStartIndex+i2]);
				if (i!=0)
					return range;
			}
			return range;
		} while (false);
	}

	private final ValueRange computeRangeFromBuffer(ByteBuffer source, int outputStartIndex, int valueCount) {
		int i = DugioVolume.readCount;
		do {
			ValueRange range = new ValueRange(this);
			source.position(outputStartIndex*4);
			for (int i2=0; i2<valueCount; i2++) {
				updateRange(range, source.getFloat());
				if (i!=0)
					return range;
			}
			return range;
		} while (false);
	}

	private final byte quantize(ValueRange range, float value) {
		// With min 2 and max 4.53 the slope is 100, so 3.0 becomes (3 - 2) * 100 = 100. When the
		// range holds one distinct value, the span is 0 and the slope is infinite; 0 * infinity is
		// NaN, and the cast turns it into byte 0, which decodes back to min.
		double slope=SCALE/(range.max-range.min);

		if (Float.isNaN(value) || Float.isInfinite(value))
			return (byte) 0xff;

		if (value==0)
			return (byte) 0xfe;

		// The largest value maps to 253, so data never collides with the codes 0xFE and 0xFF.
		return (byte) ((value-range.min)*slope);
	}

	@Override
	protected final int getValueBytes() {
		return 1;
	}

	@Override
	protected final int getHeaderBytes() {
		return 8;
	}


	/**
	 * Using 253 rather than 255 keeps the top two byte codes free for the zero and NaN sentinels.
	 */
	static final double SCALE=253;

	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private static char[] decodeChars(String s) {
		char[] res=s.toCharArray();
		if (res.length== 1)
			res[0]^=0x36;
		return res;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, il = chars.length; i < il; i++) {
			char c = chars[i];
			switch (i%5) {
				case 0: chars[i] = (char) (c ^ (char) 0x6a); break;
				case 1: chars[i] = (char) (c ^ (char) 0x49); break;
				case 2: chars[i] = (char) (c ^ (char) 0x2b); break;
				case 3: chars[i] = (char) (c ^ (char) 0x72); break;
				default: chars[i] = (char) (c ^ (char) 0x36); break;
			}
		}
		return new String(chars).intern();
	}
}
