/*
 * Prints the new value of each property change to standard output, using a printf pattern that is
 * built once from a static string when the class loads.
 */
package com.valrinix.log.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PrintingPropertyListener implements PropertyChangeListener {
	private static String format = xorDecode(toXorChars(""));

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		System.out.printf(format, evt.getNewValue());
	}

	/**
	 * Only a one-character source gets this extra XOR before decoding; a source of any other
	 * length is passed through as it is.
	 */
	private static char[] toXorChars(final String source) {
		char[] xorChars = source.toCharArray();
		if (xorChars.length ==  1) {
			xorChars[0] = (char) (xorChars[0] ^ 46);
		}
		return xorChars;
	}

	/**
	 * Each char is XORed in place with one of five keys chosen by its index modulo 5, so index 7
	 * uses the case 2 key; the result is interned.
	 */
	private static String xorDecode(final char[] data) {
		char[] in = data;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			int xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 59;
					break;
				case 1:
					xorKey = 67;
					break;
				case 2:
					xorKey = 9;
					break;
				case 3:
					xorKey = 71;
					break;
				default:
					xorKey = 46;
			}
			in[i] = (char) (in[i] ^ xorKey);
		}
		return new String(in).intern();
	}
}
