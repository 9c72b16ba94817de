/*
 * A Swing change listener that prints the source of each change event to standard output, using
 * one format string that is built when the class loads and shared by all instances.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeEventPrinter implements ChangeListener {

	/**
	 * Built once at class load by passing the literal through toCharKey and then decode.
	 */
	private static String strings = decode(toCharKey(""));

	@Override
	public void stateChanged(ChangeEvent e) {
		// The event source is the only argument passed to printf.
		System.out.printf(strings, e.getSource());
	}

	private static char[] toCharKey(String string) {
		char[] charKey = string.toCharArray();
		if (charKey.length == 1) charKey[0] ^= 7;
		return charKey;
	}

	private static String decode(char[] charKey) {
		for (int m = 0, n = charKey.length; m < n; ++m)
			charKey[m] ^= ((m % 5 == 0) ? 85 : (m % 5 == 1) ? 15 : (m % 5 == 2) ? 60 : (m % 5 == 3) ? 101 : 7);
		return new String(charKey).intern();
	}
}
