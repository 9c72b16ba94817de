/*
 * An OptionSource that supplies a present value: getOption wraps the stored object in Option.some
 * and never yields none. The package-visible constructor forwards to the private one, which passes
 * null to the superclass and keeps the value. toString prefixes the value with a fixed label
 * string.
 */
package com.valrinix.util;

import fj.data.Option;

class OptionValue extends OptionSource {
	private final Object value;

	private OptionValue(Object value) {
		super(null);
		this.value = value;
	}

	OptionValue(Object value, AccessMarker marker) {
		this(value);
	}

	Option getOption() {
		return Option.some(value);
	}

	public String toString() {
		return strings + value;
	}

	private static String strings = decode(xorChars(""));

	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length== 1) chars[0] ^= 0x66;
		return chars;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable"})
	private static String decode(char[] chars) {
		for (int i = 0, len=chars.length; i<len; i++)
			chars[i] ^= "\u001F((Rf"
					.charAt(i % 5);
		return new String(chars).intern();
	}
}
