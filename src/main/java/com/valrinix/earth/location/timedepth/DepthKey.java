/*
 * Map key that matches time-depth converters by object identity, so depth systems are cached per
 * converter instance rather than per equal value.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.earth.location.core.TimeDepthConverter;

class DepthKey {
	TimeDepthConverter coordinateSystem;

	public DepthKey(TimeDepthConverter converter) {
		this.coordinateSystem = converter;
	}

	@Override
	public boolean equals(Object obj) {
		// Uses == rather than equals, consistent with the identity hash below; two null converters
		// also match.
		return obj instanceof DepthKey && ((DepthKey) obj).coordinateSystem == coordinateSystem;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(coordinateSystem);
	}
}
