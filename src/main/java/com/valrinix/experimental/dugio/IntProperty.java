/*
 * Integer-valued DugioIntParameter bound to a name that is computed once when the class
 * initializes; setValue and getIntValue box and unbox through the superclass's Object-typed value.
 */
package com.valrinix.experimental.dugio;

public class IntProperty extends DugioIntParameter {
	public IntProperty(final DugioJNI owner) {
		super(owner, PROPERTY_NAME);
	}

	public void setValue(final int newValue) {
		setValue((Integer) newValue);
	}

	public int getIntValue() {
		// The cast fails with ClassCastException for a non-Integer stored value, and unboxing
		// throws NullPointerException when getValue returns null.
		final Integer value = (Integer) getValue();
		return value;
	}

	private static String PROPERTY_NAME = decodeString(xorChars(""));

	/**
	 * A single-character input is XORed with 126 here and then with 16 at position 0 in
	 * decodeString; longer inputs pass through unchanged.
	 */
	private static char[] xorChars(final String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 126;
		return chars;
	}

	/**
	 * Rewrites the array in place with a key chosen by index modulo 5, cycling through five keys,
	 * and interns the result so equal names share one instance.
	 */
	private static String decodeString(final char[] encoded) {
		char[] chars = encoded;
		for (int i = 0, n = chars.length; i < n; ++i)
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 16);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 75);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 4);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 107);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 126);
					break;
			}
		return new String(chars).intern();
	}
}
