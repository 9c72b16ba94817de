package com.valrinix.experimental;

import com.valrinix.util.fileio.FileNameFilter;

/**
 * Provides one shared FileNameFilter, instance, for one file type with one extension. Both the
 * type label and the extension are built from embedded strings when the class loads.
 */
public class SettingsHolder extends FileNameFilter {
	public static final FileNameFilter instance = new SettingsHolder(
			fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")));

	private SettingsHolder(String fileType, String extension) {
		super(fileType, true, new String[] { extension });
	}

	private static char[] toCharsXor(String str) {
		char[] array = str.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x6f;
		}
		return array;
	}

	/**
	 * XORs each character with a key that repeats every five positions. toCharsXor first masks the
	 * character of a one-character input. The result is interned.
	 */
	private static String fromCharsXor(char[] cryptedCharArray) {
		int j = 0;
		for (char c : cryptedCharArray) {
			switch (j % 5) {
			case 0:
				c ^= 0x78;
				break;
			case 1:
				c ^= 0x79;
				break;
			case 2:
				c ^= 0x5f;
				break;
			case 3:
				c ^= 0x7d;
				break;
			default:
				c ^= 0x6f;
				break;
			}
			cryptedCharArray[j++] = c;
		}
		return new String(cryptedCharArray).intern();
	}
}
