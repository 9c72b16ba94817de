/*
 * A three-argument function that builds a map from two value keys of the owning view to their
 * value ranges, or defers to the owner's own map.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Range2;

import fj.F3;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class RangeMapBuilder implements F3 {

	final SliceImageView owner;

	RangeMapBuilder(SliceImageView model) {
		this.owner = model;
	}

	@SuppressWarnings({"unchecked"})
	public Map buildRangeMap(Boolean flag, SliceKind rangeKind, Rectangle2D bounds) {
		// When the flag is true, the other two arguments are ignored and the owner's current range
		// map is returned.
		if (flag) {
			return (Map) owner.getRangeMap().getValue();
		}

		if (rangeKind == SliceKind.UNKNOWN) {
			// Returns a shared immutable empty map, so callers must not add to it.
			return Collections.emptyMap();
		}
		Map rangeMap = new HashMap();
		// For example, bounds from x 10 to 30 put Range2(10, 30) under the selectionView key. If
		// both keys are equal, the Y range written next replaces it.
		rangeMap.put(owner.selectionView.getValue(), new Range2(bounds.getMinX(), bounds.getMaxX()));
		rangeMap.put(owner.mapSource.getValue(), new Range2(bounds.getMinY(), bounds.getMaxY()));
		return rangeMap;
	}

	@Override
	public Object f(Object f, Object g, Object h) {
		return buildRangeMap((Boolean) f, (SliceKind) g, (Rectangle2D) h);
	}

}
