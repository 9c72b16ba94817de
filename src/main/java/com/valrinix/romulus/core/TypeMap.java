/*
 * Builds two static lookup tables that map HeaderKind and HeaderType constants, by ordinal, to
 * fixed small codes starting at 1. Constants that are not listed keep code 0. Each assignment
 * catches NoSuchFieldError, so a constant missing at run time leaves its slot at 0 instead of
 * failing class initialisation.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.HeaderKind;

class TypeMap {

		static final int headerKindOrdinals[];

	static {
		// Sized to every HeaderKind constant. TraceHeader maps to 1, BinaryHeader to 2 and
		// Constant to 3; any other kind reads as 0.
		headerKindOrdinals = new int[HeaderKind.values().length];
		try {
			headerKindOrdinals[HeaderKind.TraceHeader.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerKindOrdinals[HeaderKind.BinaryHeader.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerKindOrdinals[HeaderKind.Constant.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
	
	static final int headerTypeOrdinals[];

	static {
		// Same scheme for HeaderType: INT_TYPE maps to 1 through IBM_FLOAT_TYPE to 5, and any
		// unlisted type reads as 0.
		headerTypeOrdinals = new int[HeaderType.values().length];
		try {
			headerTypeOrdinals[HeaderType.INT_TYPE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerTypeOrdinals[HeaderType.SHORT_TYPE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerTypeOrdinals[HeaderType.UNSIGNED_SHORT_TYPE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerTypeOrdinals[HeaderType.FLOAT_TYPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			headerTypeOrdinals[HeaderType.IBM_FLOAT_TYPE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}

}
