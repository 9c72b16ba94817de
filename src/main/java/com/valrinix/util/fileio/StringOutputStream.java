/*
 * Collects everything written into an in-memory string: each write call decodes its bytes with the
 * platform default charset and appends them, and toString returns the text gathered so far without
 * clearing it.
 */
package com.valrinix.util.fileio;

import java.io.IOException;
import java.io.OutputStream;

public class StringOutputStream extends OutputStream {

	private StringBuffer sb = new StringBuffer();

	public StringOutputStream() {
		super();
	}

	@Override
	public void write(byte[] b) throws IOException {
		sb.append(new String(b));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		sb.append(new String(b, off, len));
	}

	@Override
	public void write(int c) throws IOException {
		byte b[] = new byte[1];
		b[0] = (byte) c;
		sb.append(new String(b));
	}

	@Override
	public String toString() {
		return sb.toString();
	}

}
