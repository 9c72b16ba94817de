/*
 * Four-argument function that always yields null; f first casts its arguments to a Grid2D and
 * three Integers, so other types throw ClassCastException.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;

import fj.F4;

class NullResultFunction implements F4 {
	final NullProcessResult owner;

	NullResultFunction(NullProcessResult owner) {
		super();

		this.owner = owner;
	}

	public Grid2D apply(Grid2D arg1, Integer arg2, Integer arg3, Integer arg4) {
		return null;
	}

	@Override
	public Object f(Object x1, Object x2, Object x3, Object x4) {
		return apply((Grid2D) x1,(Integer)  x2,(Integer)  x3,(Integer)  x4);
	}
}
