/*
 * A three-argument function that builds a label from a parameter kind, a horizon and a value,
 * using three fixed text pieces.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F3;

class LabelFormatter2 implements F3 {

	final FloatParameter owner;

	LabelFormatter2(FloatParameter host) {
		this.owner = host;
	}
/**
 * All three entries are computed once, when the class loads, and interned.
 */
private static String[] stringTable = {
unmaskString(unmaskChars("")),
unmaskString(unmaskChars("")),
unmaskString(unmaskChars(""))
,};

	private static char[] unmaskChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length ==  1){
			chars[0] = (char) (113 ^ chars[0]);
		}
		return chars;
	}

	/**
	 * Each char is XOR-ed with a mask picked by its position modulo 5, so the same input always
	 * gives the same string.
	 */
	private static String unmaskString(char[] v) {
		char[] chars = v;
		int len = chars.length;
		for (int i = 0, j = len; i < j; i++){
			char c = chars[i];
			int mask = 0;
			switch (i % 5) {
				case 0: mask = 106;
					break;
				case 1: mask = 84;
					break;
				case 2: mask = 127;
					break;
				case 3: mask = 19;
					break;
				default: mask = 113;
			}
			chars[i] = (char) (c ^ mask);
		}
		return new String(chars).intern();
	}

	public String formatLabel(ParameterKind type, Horizon horizon, Float value) {
		// For the Constant kind, the label is the second entry followed by the value. For any
		// other kind, it is the third entry followed by the horizon's label, or by the first entry
		// when the horizon is null.
		return type == ParameterKind.Constant ? stringTable[1] + value : stringTable[2] + (horizon == null ? stringTable[0] : horizon.getLabel());
	}

	@Override
	public Object f(Object a, Object b, Object c) {
		return formatLabel((ParameterKind) a, (Horizon) b, (Float) c);
	}

}
