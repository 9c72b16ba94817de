/*
 * Numbers the Format2 constants by ordinal: SU 1, SYNTHETIC 2, CSV 3, DUGIO 4, SU16VS 5; slots not
 * set stay 0.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.Format2;

class FormatTypeMap {

	static final int formatOrdinals[];

	static {
		formatOrdinals = new int[Format2.values().length];
		// Each slot is filled on its own, so an absent constant leaves only its slot at 0 instead
		// of failing.
		try {
			formatOrdinals[Format2.SU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			formatOrdinals[Format2.SYNTHETIC.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			formatOrdinals[Format2.CSV.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			formatOrdinals[Format2.DUGIO.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			formatOrdinals[Format2.SU16VS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}

}
