/*
 * Shared range and quantizing logic for codecs that store each sample in 2 bytes behind an 8-byte
 * block header. The range scan skips NaN, infinite, zero and -999.25 values. quantize maps values
 * linearly onto 0..65534, with 0xFFFF for NaN. quantizeWithSentinels maps values onto 0..65530 and
 * reserves 0xFFFF, 0xFFFE and 0xFFFD for NaN or infinite, -999.25 and zero.
 */
package com.valrinix.experimental.dugio;

import java.nio.ByteBuffer;

/**
 * Base for 2-byte codecs: computes value ranges and
 * quantizes samples to shorts. (Subclasses do the reading and writing.)
 */
abstract class ShortCodec extends BlockCodec {
	protected ShortCodec(int samplesPerTrace, CodecConfig layout) {
		super(samplesPerTrace, layout);
	}

	protected final void updateRange(ValueRange2 range, float value) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return;
		if (value==-999.25f || value==0)
			return;
		if (value<=range.min)
			range.min=value;
		if (value>=range.max)
			range.max=value;
	}

	protected final ValueRange2 computeRange(float[] values, int valueStartIndex, int valueCount) {
		int i = DugioVolume.readCount;
		do {
			ValueRange2 range = new ValueRange2(this);
			for (int i2=0; i2<valueCount; i2++) {
				updateRange(range, values[valueStartIndex+i2]);
				if (i!=0)
					return range;
			}
			return range;
		} while (false);
	}

	protected final ValueRange2 computeRangeFromBuffer(ByteBuffer source, int outputStartIndex, int valueCount) {
		int i = DugioVolume.readCount;
		do {
			ValueRange2 range = new ValueRange2(this);
			// Moves the source to the float at index outputStartIndex and leaves it after the last
			// float read, so a caller that reads again must reposition it.
			source.position(outputStartIndex*4);
			for (int i2=0; i2<valueCount; i2++) {
				updateRange(range, source.getFloat());
				if (i!=0)
					return range;
			}
			return range;
		} while (false);
	}


	protected final short quantize(ValueRange2 range, float value) {
		double max=range.max-range.min;

		if (Float.isNaN(value) || Double.isNaN(max)) {
			return (short) 0xFFFF;
		}

		// Example: min 10, max 20 and value 15 give round(5 * 65534 / 10) = 32767.
		return (short) (Math.round(((value-range.min)* 65534.0)/max));
	}
	/* NaN/infinite, -999.25 and zero map to reserved codes at the top of the range */
	protected final short quantizeWithSentinels(ValueRange2 range, float value) {
		double max=range.max-range.min;
		double max2=0xFFFF-PADDING;
		// Example: a span of 10 gives slope 6553, so value 15 with min 10 becomes round(5 * 6553)
		// = 32765; a zero span makes the slope infinite, and the result is round(NaN) = 0.
		double slope=max2/max;

		if (Float.isNaN(value) || Float.isInfinite(value))
			return (short) 0xFFFF;

		if (value==-999.25f)
			return (short) 0xFFFE;

		if (value==0)
			return (short) 0xFFFD;

		return (short) Math.round((value-range.min)*slope);
	}


	@Override
	protected final int getValueBytes() {
		return 2;
	}

	@Override
	protected final int getHeaderBytes() {
		return 8;
	}

	private static final int PADDING=5;
}
