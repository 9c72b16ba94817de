/*
 * ValueReader that looks up the registry's name for its HeaderToken in the token map and returns
 * that entry as a float, ignoring the index.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;

import java.util.Map;

final class PointType extends ValueReader {
	final HeaderToken key;

	PointType(HeaderToken key2) {
		key = key2;
	}

	@Override
	public float readValue(final HeaderRegistry registry, final Map tokens, int index) {
		return ((Number) tokens.get(registry.nameOf(key))).floatValue();
	}
}
