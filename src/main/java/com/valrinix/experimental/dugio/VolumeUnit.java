/*
 * A LengthUnit whose default depends on the volume: milliseconds when the JNI handle reports a
 * time volume, metres otherwise. Text is parsed by LengthUnit first, and some results are then
 * swapped for that default.
 */
package com.valrinix.experimental.dugio;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class VolumeUnit extends LengthUnit {
	private static String unitName = decodeString(decodeChars(""));

	private static Unit unitFor(DugioJNI jni) {
		return jni.isTimeVolume() ? SI.MILLI(SI.SECOND) : SI.METER;
	}

	public VolumeUnit(DugioJNI jni) {
		super(jni, unitName, unitFor(jni));
	}

	// Millimetres, decimetres and microseconds fall back to the volume's default unit
	@Override
	protected Unit parseUnit(String value) {
		// Example: on a time volume, text that parses to millimetres yields milliseconds, while
		// feet pass through unchanged.
		Unit unit = super.parseUnit(value);
		return unit.equals(SI.MILLIMETER) || unit.equals(SI.DECI(SI.METER)) || unit.equals(SI.MICRO(SI.SECOND))
				? unitFor(jni) : unit;
	}

	@Override
	protected Object parseValue(String value) {
		return parseUnit(value);
	}

	private static char[] decodeChars(String b) {
		char[] c = b.toCharArray();
		if (c.length == 1)
			c[0] ^= 62;
		return c;
	}

	private static String decodeString(char[] c) {
		char[] b = c;
		for (int i = 0, s = b.length; i < s; i++)
			b[i] ^= i % 5 == 0 ? 'Z' : i % 5 == 1 ? 'E' : i % 5 == 2 ? '\n' : i % 5 == 3 ? '`' : '>';
		return new String(b).intern();
	}
}
