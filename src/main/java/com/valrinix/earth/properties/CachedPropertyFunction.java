/*
 * Memoises point lookups on a FixedDimensionResult: getValue keys a Point3D by its coordinates,
 * returns a cached Double on a hit, and otherwise asks the source and stores the answer.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.Point3D;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

public class CachedPropertyFunction extends AbstractProperty2 {

	private final FixedDimensionResult source;

	/**
	 * Keys and values are held softly, so entries may vanish under memory pressure and simply be
	 * recomputed; the wrapper synchronises each map call.
	 */
	private final Map cache = Collections
			.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT,
					ReferenceMap.SOFT, true));

	public CachedPropertyFunction(FixedDimensionResult source) {
		super(source.getExtents());
		this.source = source;
	}

	public double getValue(double x, double y, double z) {
		Point3D point = new Point3D(x, y, z);
		Double cachedResult = (Double) cache.get(point);
		if (cachedResult != null) {
			return cachedResult.doubleValue();
		}
		Double result;
		result = this.source.getValue(x, y, z);
		cache.put(point, result);
		return result;
	}

}
