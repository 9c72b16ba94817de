/*
 * Holds a string value copied at construction from a static string that is built once at class
 * load.
 */
package com.valrinix.skippy;

public class Names {
    public String value;
    public Names() {
        value = propertyName;
    } // end ctor
    private static String propertyName = xorString(xorChars(""));
    private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x76;
		return chars;
	}
	/**
	 * Writes the XORed chars into a new array rather than in place, with the key chosen by
	 * position mod 5.
	 */
	private static String xorString(char[] chars) {
		char[] result = new char[chars.length];
		for (int i = 0, len2 = chars.length; i < len2; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 118;
				break;
			}
			result[i] = (char) (chars[i] ^ key);
		}
			
		return new String(result).intern();
	}
} // end class Names
