/*
 * A parameter whose value is a javax.measure Unit. parseUnit turns text into a Unit, and
 * isStandardUnit reports whether the current value is one of six fixed SI units: two time units
 * and four lengths. The JNI handle, name and default unit are held by AbstractParameter.
 */
package com.valrinix.experimental.dugio;

import java.util.HashSet;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class LengthUnit extends AbstractParameter {

	private static HashSet standardUnits = new HashSet();
	private static String[] messages = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	static {
		standardUnits.add(SI.MICRO(SI.SECOND));
		standardUnits.add(SI.MILLI(SI.SECOND));
		standardUnits.add(SI.METER);
		standardUnits.add(SI.DECI(SI.METER));
		standardUnits.add(SI.CENTIMETER);
		standardUnits.add(SI.MILLIMETER);
	}

	public LengthUnit(DugioJNI jni, String name, Unit defaultUnit) {
		super(jni, name, defaultUnit);
	}

	public LengthUnit(DugioJNI jni, String name) {
		super(jni, name);
	}

	public void setUnit(Unit unit) {
		setValue(unit);
	}

	public Unit getUnit() {
		return (Unit) getValue();
	}

	public boolean isStandardUnit() {
		return standardUnits.contains(getValue());
	}

	/**
	 * Two spellings, held in messages[2] and messages[3], map to feet and are compared ignoring
	 * case; any other text goes to Unit.valueOf. If that throws IllegalArgumentException, a
	 * warning naming the text and the current value is logged, and the superclass's current value
	 * is returned instead.
	 */
	protected Unit parseUnit(String value) {
		try {
			if (value.equalsIgnoreCase(messages[2]) || value.equalsIgnoreCase(messages[3]))
				return NonSI.FOOT;
			return (Unit) Unit.valueOf(value);
		} catch (IllegalArgumentException e) {
			logger.warning(getName() + messages[1] + value + messages[0] + getValue() + "");
			return (Unit) super.getValue();
		}
	}

	@Override
	protected Object parseValue(String value) {
		return parseUnit(value);
	}

	private static char[] decodeChars(String b) {
		char[] c = b.toCharArray();
		if (c.length == 1)
			c[0] ^= 100;
		return c;
	}

	private static String decodeString(char[] c) {
		char[] b = c;
		for (int i = 0, s = b.length; i < s; i++)
			b[i] ^= i % 5 == 0 ? 's' : i % 5 == 1 ? 'Q' : i % 5 == 2 ? 'V' : i % 5 == 3 ? '2' : 'd';
		return new String(b).intern();
	}
}
