package com.valrinix.util.math.vector;

public class Range2 {
	public double high;
	public double low;
	public Range2(double l, double h) {
		super();
		low = l;
		high = h;
	}
	@Override
	public String toString() {
		return String.format(format, low, high);
	}
	private static String format = xorDecode(toXorChars(""));
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '\u000b';
		}
		return chars;
	}
	// Decodes the obfuscated format string.
	private static String xorDecode(char[] chars) {
		char[] result = chars;
		int key;
		for (int i = 0; chars.length > i; i++) {
			switch (i % 5) {
			case 0: key = '4'; break;
			case 1: key = 't'; break;
			case 2: key = '\\'; break;
			case 3: key = '?'; break;
			default: key = '\u000b';
			}
			result[i] ^= key;
		}
		return new String(result).intern();
	}
}
