/*
 * Maps a horizon set to a cached derived value. Through Thunk.cachedOptions it combines the set's
 * solver thunk for the owner's solver input, the owner's fallback value, and a wavelet function
 * tied to that set.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.HorizonSet;
import fj.F;

class ResultFunction implements F {

	final ViewerData owner;

	ResultFunction(ViewerData owner) {
		this.owner = owner;
	}

	public com.valrinix.util.ValueWrapper buildResult(com.valrinix.earth.HorizonSet horizonSet) {
		com.valrinix.util.Thunk thunk = horizonSet.getSolver(owner.solverInput);
		return com.valrinix.util.Thunk.cachedOptions().derive(thunk, owner.fallbackValue, new WaveletFunction(this, horizonSet));
	}

	@Override
	public Object f(Object value) {
		return buildResult((com.valrinix.earth.HorizonSet) value);
	}

}
