/*
 * Serves as an fj.F that maps a seismic unit to a one-entry map from that unit to the horizon's
 * range for it. UNKNOWN maps to null instead.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

import java.util.Collections;
import java.util.Map;

class SingletonMapFunction implements F {
	
	final KdTreeHorizon source;

	/*
	* Ctor
	* */
	SingletonMapFunction(KdTreeHorizon source) {
		this.source = source;
	}

	/*
	* toMap
	* */
	public Map toMap(SeismicUnit unitGrid) {
		// The comparison is by identity. The returned singleton map is immutable.
		if (unitGrid == SeismicUnit.UNKNOWN)
			return null;
		else
			return Collections.singletonMap(unitGrid, source.horizonRange(unitGrid));
	}

	/*
	* f
	* */
	@Override
	public Object f(Object o) {
		return toMap((SeismicUnit) o);
	}
	
}
