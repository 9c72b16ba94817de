package com.valrinix.survey.dataLoader;

public class DoubleValue extends ValueLimit {
	/**
	 * Stored unboxed, so the constructor throws NullPointerException for a null argument.
	 */
	private final double value;
	private static String format = decodeChars(stringToChars(""));

	public DoubleValue(Double value) {
		super();
		this.value = value;
	}

	/**
	 * True when the difference is under 1e-8; for example, 0.1 + 0.2 matches 0.3. A null argument
	 * throws NullPointerException when unboxed.
	 */
	public boolean matches(Double value) {
		return (Math.abs(value - this.value) < 0.00000001);
	}

	@Override
	public Double getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.format(format, value);
	}

	/**
	 * Casts to Double, so any other type throws ClassCastException.
	 */
	@Override
	public boolean isValid(Object obj) {
		return matches((Double) obj);
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys picked by position modulo 5, then interns the
	 * result.
	 */
	private static String decodeChars(char[] chars) {
		int i = 0;
		int len = chars.length;
		for (; len > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x67;
				break;
			case 1:
				key = 0x02;
				break;
			case 2:
				key = 0x05;
				break;
			case 3:
				key = 0x54;
				break;
			default:
				key = 0x4a;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}

}
