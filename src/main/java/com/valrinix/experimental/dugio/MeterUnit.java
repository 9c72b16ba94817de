/*
 * Defines the length unit for metres. It passes a name, computed and interned once when the class
 * loads, together with SI.METER and the given DugioJNI handle to LengthUnit.
 */
package com.valrinix.experimental.dugio;

import javax.measure.unit.SI;

public class MeterUnit extends LengthUnit {
	private static String unitName = decodeString(decodeChars(""));

	public MeterUnit(DugioJNI jni) {
		super(jni, unitName, SI.METER);
	}

	private static char[] decodeChars(String b) {
		char[] c = b.toCharArray();
		if (c.length == 1)
			c[0] ^= 85;
		return c;
	}

	private static String decodeString(char[] c) {
		char[] b = c;
		for (int i = 0, s = b.length; i < s; i++)
			b[i] ^= i % 5 == 0 ? 'X' : i % 5 == 1 ? '\007' : i % 5 == 2 ? '\037' : i % 5 == 3 ? 'Q' : 'U';
		return new String(b).intern();
	}
}
