/*
 * Builds a geographic coordinate system for the inline/crossline dimension prefix that
 * CoordinateFactory.lookup matches.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.location.core.impl.GeographicCS;

final class DefaultFactory implements SpaceFactory {
	@Override
	public Space convert(DimensionSet dims) {
		return GeographicCS.of(dims);
	}
}
