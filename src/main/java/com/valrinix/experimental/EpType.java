/*
 * Sample type whose unit is SegyHeaderField2.EP and which is tied to a SeismicLine. Its name,
 * code, label and description all come from one static string table that is decoded when the class
 * loads. matches accepts a name equal, ignoring case, to any of three table entries.
 */
package com.valrinix.experimental;

import com.valrinix.romulus.SegyHeaderField2;

public class EpType extends LocatedSample2 {
	/**
	 * Entry 4 serves as both toString and getCode, entry 2 as the label and entry 3 as the
	 * description; entries 0 and 1 are extra names that matches accepts.
	 */
	private static String[] ENCODED = new String[] {

			decodeStrings(toCharsXor("")),
			decodeStrings(toCharsXor("")),
			decodeStrings(toCharsXor("")),
			decodeStrings(toCharsXor("")),
			decodeStrings(toCharsXor(""))
	};

	private static char[] toCharsXor(String source) {
		final char[] chars = source.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x61;

		return chars;
	}

	/**
	 * Decodes a string XOR-encoded with a repeating five-character key.
	 */
	private static String decodeStrings(char[] charArray) {
		// Works in place, because xr is the same array as charArray, so the caller's array is
		// overwritten. Position i is combined with key character i % 5, so the key repeats every
		// five characters.
		char[] xr = charArray;
		for (int i = 0, limit = charArray.length; i < limit; i++) {
			char xor;
			switch (i % 5) {
			case 0:
				xor = 'D';
				break;
			case 1:
				xor = 'Z';
				break;
			case 2:
				xor = '\u0018';
				break;
			case 3:
				xor = '6';
				break;
			default:
				xor = 'a';
			}

			xr[i] = (char) (charArray[i] ^ xor);
		}
		return new String(xr).intern();
	}

	public EpType(SeismicLine seismic2DLine) {
		super(seismic2DLine);
	}

	public static final EpType EMPTY = new EpType(null);

	@Override
	public String toString() {
		return ENCODED[4];
	}

	@Override
	public SegyHeaderField2 getUnit() {
		return SegyHeaderField2.EP;
	}

	@Override
	public String getCode() {
		return ENCODED[4];
	}

	@Override
	public boolean matches(final String name) {
		// name must not be null, because each check calls equalsIgnoreCase on it.
		if (name.equalsIgnoreCase(toString())) {
			return true;
		}

		if (name.equalsIgnoreCase(getCode())) {
			return true;
		}

		if (name.equalsIgnoreCase(ENCODED[1])) {
			return true;
		}

		if (name.equalsIgnoreCase(ENCODED[0])) {
			return true;
		}

		return false;
	}

	@Override
	public String getLabel() {
		return ENCODED[2];
	}

	@Override
	public String getDescription() {
		return ENCODED[3];
	}
}
