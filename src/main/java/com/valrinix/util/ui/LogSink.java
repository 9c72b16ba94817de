/*
 * Forwards each string it receives to the BrowserLauncher logger at FINE level, behind a fixed
 * prefix that is built once when the class loads.
 */
package com.valrinix.util.ui;

import com.valrinix.util.StringCallback;

class LogSink implements StringCallback {
	final DelayedLauncher owner;
	private static String prefix = decode(toChars(""));

	LogSink(DelayedLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void accept(String s) {
		// The message is concatenated before the call, so that cost is paid even when FINE logging
		// is disabled.
		BrowserLauncher.getLogger().fine(prefix + s);
	}

	// XOR-decodes an obfuscated string constant with a five-character key
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++)
			chars[i] ^= i % 5 == 0 ? 110 : i % 5 == 1 ? 34 : i % 5 == 2 ? 11
					: i % 5 == 3 ? 52 : 91;
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 91;
		return chars;
	}

}
