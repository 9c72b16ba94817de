/*
 * Holds a named parameter value as an Object and converts it to and from text bytes for the JNI
 * codec base. setBytes decodes the bytes with CHARSET, trims the text and hands it to the
 * subclass's parseValue; getBytes turns the value into text with formatValue and encodes it back.
 * Both directions throw a RuntimeException when there is nothing to convert, and the message
 * starts with the parameter name.
 */
package com.valrinix.experimental.dugio;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

public abstract class AbstractParameter extends JniCodec {
	private final String name;
	private Object value;

	protected final static Logger logger = Logger.getLogger(AbstractParameter.class.getName());

	public AbstractParameter(DugioJNI jni, String name) {
		this(jni, name, null);
	}

	public AbstractParameter(DugioJNI jni, String name, Object value) {
		super(jni);
		this.name=name;
		this.value = value;
	}

	@Override protected String getName() {
		return name;
	}

	@Override protected void setBytes(byte[] v) {
		if (v == null)
			throw new RuntimeException(getName()+strings[1]);
		// Leading and trailing whitespace is dropped before parsing, so subclasses receive only
		// the bare token.
		value = parseValue(CHARSET.decode(ByteBuffer.wrap(v)).toString().trim());
	}

	@Override protected byte[] getBytes() {
		if (value == null)
			throw new RuntimeException(getName()+strings[0]);

		return CHARSET.encode(formatValue(value)).array();
	}

	/**
	 * Default text form; subclasses override it when toString does not give the text their
	 * parseValue reads back.
	 */
	protected String formatValue(Object v) {
		return v.toString();
	}

	protected abstract Object parseValue(String s);

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}


	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private static char[] decodeChars(String s) {
		char[] res=s.toCharArray();
		if (res.length== 1)
			res[0]^=0x0e;
		return res;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, il = chars.length; i < il; i++) {
			char c = chars[i];
			switch (i%5) {
				case 0: chars[i] = (char) (c ^ (char) 0x6b); break;
				case 1: chars[i] = (char) (c ^ (char) 0x54); break;
				case 2: chars[i] = (char) (c ^ (char) 0x2c); break;
				case 3: chars[i] = (char) (c ^ (char) 0x1); break;
				default: chars[i] = (char) (c ^ (char) 0x0e); break;
			}
		}
		return new String(chars).intern();
	}
}
