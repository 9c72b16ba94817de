/*
 * A two-argument function that returns the given IntBounds3D with its maximum Z set to the given
 * index.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class IndexedReducer implements F2 {

	public IntBounds3D reduceIndex(Integer index, IntBounds3D range) {
		// A null index throws NullPointerException when it is unboxed to int.
		return range.withMaxZ((int) index);
	}

	@Override
	public Object f(Object a, Object b) {
		return reduceIndex((Integer) a, (IntBounds3D) b);
	}

}
