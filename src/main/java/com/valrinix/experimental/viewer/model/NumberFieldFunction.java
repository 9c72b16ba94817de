/*
 * Maps an IntBounds3D to its maxX value, as a one-argument fj function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

final class NumberFieldFunction implements F {

	public Integer getNumber(IntBounds3D ib) {
		return ib.maxX;
	}

	@Override
	public Object f(Object dum) {
		return getNumber((IntBounds3D) dum);
	}

}
