/*
 * Base for codecs that pass their state through the DugioJNI handle as raw bytes: subclasses give
 * a name and convert their data to and from byte arrays.
 */
package com.valrinix.experimental.dugio;

import java.nio.charset.Charset;

public abstract class JniCodec {

	protected final DugioJNI jni;
	protected JniCodec(final DugioJNI jni) {
		this.jni = jni;
	}
	
	protected abstract String getName();
	protected abstract void setBytes(final byte[] bytes);
	protected abstract byte[] getBytes();
	/**
	 * Looked up once at class initialisation; Charset.forName throws for an unsupported name,
	 * which makes loading this class fail.
	 */
	protected static final Charset CHARSET = Charset.forName(decodeString(decodeChars("")));
	/**
	 * Shared mutable static that FloatBlockCodec reads in its byte conversions and may update in
	 * getBytes.
	 */
	public static int counter;
	
	private static String decodeString(char[] chars) {
		int b = chars.length;
		for(int i = 0; b > i; i++) {
			chars[i] = (char)(chars[i] ^(i % 5 != 0 ? i%5 == 1 ? 0x35 : i % 5 == 2 ? 0x66 : i%5 == 3 ? 0x18 : 0xe : 0x64));
		}
		return new String(chars).intern();
	}

	private static char[] decodeChars(String encoded) {
		char[] buf = encoded.toCharArray(), decoded;
		if(buf.length != 1) {
			decoded = buf;
		} else {
			decoded = buf;
			buf[0] = (char)(buf[0]^0xe);
		}
		return decoded;
	}
}
