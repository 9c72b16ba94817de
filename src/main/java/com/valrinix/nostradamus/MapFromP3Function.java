package com.valrinix.nostradamus;

import fj.F;
import fj.P3;

import java.util.Map;

/**
 * Extracts the map held as the third element of a triple.
 */
class MapFromP3Function implements F {
	final SimulationModel owner;

	MapFromP3Function(SimulationModel owner) {
		this.owner = owner;
	}

	public Map extractMap(P3 a) {
		return a == null ? null : (Map) a._3();
	}

	@Override
	public Object f(Object object) {
		return extractMap((P3) object);
	}

}
