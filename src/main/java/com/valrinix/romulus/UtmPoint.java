/*
 * ValueReader returning the float stored at the given index of its fixed array, ignoring registry
 * and tokens.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;

import java.util.Map;

final class UtmPoint extends ValueReader {
	final float[] values;

	UtmPoint(float[] values2) {
		values = values2;
	}

	@Override
	public float readValue(final HeaderRegistry registry,
			final Map tokens, int index) {
		return values[index];
	}
}
