/*
 * Integer-valued DugioIntParameter bound to a name computed once at class initialization; the int
 * setter and getter box and unbox through the superclass's Object-typed value.
 */
package com.valrinix.experimental.dugio;

public class IntOption extends DugioIntParameter {
	public IntOption(final DugioJNI d_v) {
		super(d_v, OPTION_NAME);
	}

	public void setValue(final int newValue) {
		setValue((Integer) newValue);
	}

	public int getIntValue() {
		// Unboxing throws NullPointerException if getValue returns null, and the cast throws
		// ClassCastException for a non-Integer value.
		final Integer value = (Integer) getValue();
		return value;
	}

	private static String OPTION_NAME = decodeString(xorChars(""));

	/**
	 * Only a one-character input is altered here, so such a character ends up XORed with both 46
	 * here and 106 at position 0 in decodeString.
	 */
	private static char[] xorChars(final String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 46;
		return chars;
	}

	/**
	 * Works in place, XORing each character with one of five keys picked by its index modulo 5,
	 * then interns the result so that equal names share one String instance.
	 */
	private static String decodeString(final char[] encoded) {
		char[] chars = encoded;
		for (int i = 0, n = chars.length; i < n; ++i)
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 106);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 27);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 127);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 31);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 46);
					break;
			}
		return new String(chars).intern();
	}
}
