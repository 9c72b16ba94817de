package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.HeaderKind;

class HeaderTypeMap {
	static final int[] ordinalMap = new int[HeaderKind.values().length];
	static {
		// Each entry has its own try, so a NoSuchFieldError for one constant still leaves the
		// others set.
		try {
			ordinalMap[HeaderKind.TraceHeader.ordinal()] = 0x01;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[HeaderKind.BinaryHeader.ordinal()] = 0x02;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[HeaderKind.Constant.ordinal()] = 0x03;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
