/*
 * Function that maps a P3 triple to its second element cast to ByteColorMap, returning null for a
 * null triple.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ByteColorMap;

import fj.F;
import fj.P3;

class SecondValueExtractor implements F {

	final SimulationModel source;

	SecondValueExtractor(SimulationModel source) {
		this.source = source;
	}

	public ByteColorMap extractSecond(P3 o) {
		return o == null ? null : (ByteColorMap) o._2();
	}

	/**
	 * Untyped entry point required by F; the argument must be a P3 or the cast fails.
	 */
	@Override
	public Object f(Object o) {
		return extractSecond((P3) o);
	}

}
