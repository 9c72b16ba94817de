/*
 * Two-argument function that returns the given bounds with their minimum Z replaced by the integer
 * argument; a null z fails when unboxed.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class IndexedApply implements F2<Integer, IntBounds3D, IntBounds3D> {
	@Override
	public IntBounds3D f(Integer z, IntBounds3D siv2) {
		return applyIndex(z, siv2);
	}

	public IntBounds3D applyIndex(Integer z, IntBounds3D siv2) {
		return siv2.withMinZ(z.intValue());
	}

}
