/*
 * Serves as an fj.F that maps a seismic unit to an axis label. Only MillisecondUnit.UNIT gets the
 * stored label, and every other unit gets an empty string. The label is produced once at class
 * load by XORing characters with a position-based key.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

class LabelFunction implements F {
	final Horizon horizon;
	LabelFunction(Horizon horizon) {
		this.horizon = horizon;
	}
	public String labelFor(SeismicUnit units) {
		// The unit is compared by identity, so only that exact instance matches.
		return (units == MillisecondUnit.UNIT) ? encodedLabel : "";
	}

	@Override
	public Object f(Object a) {
		// An argument that is not a SeismicUnit fails the cast with ClassCastException.
		return labelFor((SeismicUnit) a);
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		// Only a one-character input is pre-XORed with 34.
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 34);
		return chars;
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeString(char[] values) {
		char[] chars = values;
		int count = chars.length;
		for (int i = 0; i < count; i++) {
			int maskValue;
			// The keys cycle through 9, 51, 44, 52 and 34. For example, index 6 gives 6 % 5 = 1,
			// so mask 51 is used. The input array is overwritten.
			switch (i % 5) {
			case 0:
				maskValue = 9;
				break;
			case 1:
				maskValue = 51;
				break;
			case 2:
				maskValue = 44;
				break;
			case 3:
				maskValue = 52;
				break;
			default:
				maskValue = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ maskValue);
		}
		return new String(chars).intern();
	}

	private static String encodedLabel = decodeString(toChars(""));
}
