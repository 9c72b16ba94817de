/*
 * Stores samples as raw 4-byte floats with no block header. readValues and writeValues copy values
 * directly between a float array and a buffer, and writeChecked also reports whether any written
 * value is a number. Writing at a trace index and transcoding are rejected with a
 * ValidationException.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ValidationException;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * A Float-per-sample codec
 * (IEEE 4-byte float)
 */
class FloatCodec extends BlockCodec {
	protected FloatCodec(int samplesPerTrace, CodecConfig layout) {
		super(samplesPerTrace, layout);
	}

	@Override
	protected final void readValues(ByteBuffer source, int startIndex, int valueCount, float[] values, int outputStartIndex ) {
		// The float view starts at the source's current position and uses its byte order, so
		// startIndex counts floats from there, not bytes.
		FloatBuffer floatBuffer = source.asFloatBuffer();
		floatBuffer.position(startIndex);
		floatBuffer.get(values, outputStartIndex, valueCount);
	}

	@Override
	protected final void writeValues(float[] values, int valueStartIndex, int valueCount, ByteBuffer target, int startIndex) {
		int i = DugioVolume.readCount;
		do {
			// A positive valueStartIndex first moves the target forward by that many 4-byte
			// values, so the output sits at the same offset as in the source array.
			if (valueStartIndex>0)
				target.position(target.position()+valueStartIndex*getValueBytes());

			for (int i2=0; i2<valueCount; i2++) {
				target.putFloat(values[valueStartIndex+i2]);
				if (i!=0)
					return;
			}
			return;
		} while (false);
	}

	@Override
	public final void writeValuesAt(float[] values, int valueStartIndex, int valueCount, ByteBuffer target, int traceIndex) {
		throw new ValidationException(message);
	}

	@Override
	public final void transcode(ByteBuffer source, int valueStartIndex, int valueCount, ByteBuffer target, int traceIndex) {
		throw new ValidationException(message);
	}

	@Override
	public final boolean writeChecked(float[] values, int samplesStartIndex, int valueCount, ByteBuffer target) {
		int i = DugioVolume.readCount;
		do {
			boolean hasValid=false;
			for (int i2=0; i2<valueCount; i2++) {
				// hasValid turns true once any written value is not NaN; infinities count as valid
				// here.
				hasValid|=!Float.isNaN(values[samplesStartIndex+i2]);
				target.putFloat(values[samplesStartIndex+i2]);
				if (i!=0)
					return hasValid;
			}
			return hasValid;
		} while (false);
	}

	@Override
	protected final int getValueBytes() {
		return 4;
	}

	@Override
	protected final int getHeaderBytes() {
		return 0;
	}
	private static String message = decodeString(decodeChars(""));
	private static char[] decodeChars(String s) {
		char[] res=s.toCharArray();
		if (res.length== 1)
			res[0]^=0x53;
		return res;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, il = chars.length; i < il; i++) {
			char c = chars[i];
			switch (i%5) {
				case 0: chars[i] = (char) (c ^ (char) 0x3a); break;
				case 1: chars[i] = (char) (c ^ (char) 0x4a); break;
				case 2: chars[i] = (char) (c ^ (char) 0x27); break;
				case 3: chars[i] = (char) (c ^ (char) 0x39); break;
				default: chars[i] = (char) (c ^ (char) 0x53); break;
			}
		}
		return new String(chars).intern();
	}
}
