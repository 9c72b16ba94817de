/*
 * Button listener that, on each click, takes the shared BrowserDialog instance, loads a page into
 * it and reveals it. The page string is computed once, when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.BrowserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener5 implements ActionListener {
	ButtonActionListener5(final SeismicViewerPresenter owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent event) {
		final BrowserDialog dialog = BrowserDialog.getInstance();
		dialog.showPage(page);
		dialog.reveal();
	}

	final SeismicViewerPresenter owner;
	/**
	 * Built by passing a string through toChars and then decodeString; the result is interned, so
	 * equal strings share one instance.
	 */
	private static String page = decodeString(toChars(""));

	private static char[] toChars(final String s) {
		final char chars[] = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x2c);
		}
		return chars;
	}

	private static String decodeString(final char chars[]) {
		for (int i = 0; i < chars.length; i++) {
			// Each char is XORed in place with the key char at position i mod 5, so the key
			// repeats every five chars.
			chars[i] = (char) (chars[i] ^ "\036r\030\017,".charAt(i % 5));
		}
		return (new String(chars)).intern();
	}
}
