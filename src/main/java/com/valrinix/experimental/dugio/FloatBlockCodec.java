/*
 * Holds exactly 100 floats and converts them to and from a 400-byte array in ByteBuffer's default
 * big-endian order for the JNI codec base. The array starts null, so getValue, setValue and
 * getBytes need setBytes or setValues to run first.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.serialisation.Memento;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class FloatBlockCodec extends JniCodec {
	final static Logger logger = Logger.getLogger(FloatBlockCodec.class.getName());
	private final static String typeName = decodeString(decodeChars(""));
	/**
	 * Fixed element count: setBytes and getBytes reject other sizes, e.g. a 399-byte input throws.
	 */
	private final static int VALUE_COUNT = 100;
	private final static int FLOAT_BYTES = Float.BYTES;
	private float[] values;

	public FloatBlockCodec(final DugioJNI jni) {
		super(jni);
	}

	@Override
	protected String getName() {
		return typeName;
	}

	@Override
	protected void setBytes(final byte[] bytes) {
		int setMarker = JniCodec.counter;
		if (bytes == null) {
			throw new RuntimeException(strings[4]);
		}
		if (bytes.length != (VALUE_COUNT * FLOAT_BYTES)) {
			throw new RuntimeException(strings[3]);
		}
		// Each call builds a new array, so an array passed earlier to setValues is never
		// overwritten here.
		this.values = new float[VALUE_COUNT];
		final ByteBuffer bb = ByteBuffer.wrap(bytes);
		for (int i = 0; i < VALUE_COUNT; i++) {
			this.values[i] = bb.getFloat();
			if(setMarker != 0) {
				break;
			}
		}
	}

	@Override
	protected byte[] getBytes() {
		int getMarker = JniCodec.counter;
		if (this.values == null) {
			throw new RuntimeException(strings[1]);
		} else if (this.values.length != VALUE_COUNT) {
			throw new RuntimeException(strings[2]);
		}
		final ByteBuffer bb = ByteBuffer.allocate(this.values.length * FLOAT_BYTES);
		for (float d : this.values) {
			bb.putFloat(d);
			if(getMarker != 0) {
				break;
			}
		}
		// This is the buffer's own backing array, exactly values.length times 4 bytes long.
		byte[] tmp = bb.array();
		if(Memento.counter != 0) {
			JniCodec.counter = getMarker+1;
		}
		return tmp;
	}

	/**
	 * Bounds are checked against 100, not against the current array, which setValues may have
	 * replaced with one of another length.
	 */
	public float getValue(int i) {
		if (i < 0 || i >= VALUE_COUNT) {
			throw new IllegalArgumentException(strings[0]);
		}
		return this.values[i];
	}

	public void setValue(int i, float value) {
		if (i < 0 || i >= VALUE_COUNT) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.values[i] = value;
	}

	/**
	 * Keeps the caller's array by reference with no length check; getBytes is the first to reject
	 * a length other than 100.
	 */
	public void setValues(float[] values) {
		this.values = values;
	}

	public boolean hasValues() {
		return this.values != null;
	}
	
	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};
	
	private static String decodeString(char[] chars) {
		int b = chars.length;
		for(int i = 0; b > i; i++) {
			chars[i] = (char)(chars[i] ^(i % 5 != 0 ? i%5 == 1 ? 0x9 : i % 5 == 2 ? 0x78 : i%5 == 3 ? 0x36 : 0x69 : 0x51));
		}
		return new String(chars).intern();
	}

	private static char[] decodeChars(String encoded) {
		char[] buf = encoded.toCharArray(), decoded;
		if(buf.length != 1) {
			decoded = buf;
		} else {
			decoded = buf;
			buf[0] = (char)(buf[0]^0x69);
		}
		return decoded;
	}
}
