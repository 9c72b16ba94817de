/*
 * Four-argument function that returns its grid argument as is and ignores the three Integers; f
 * casts them first, so other types throw ClassCastException.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;

import fj.F4;

class PassThroughFunction implements F4 {
	final IdentityProcessResult owner;

	PassThroughFunction(IdentityProcessResult owner) {
		super();

		this.owner = owner;
	}

	public Grid2D apply(Grid2D input, Integer x0, Integer dx, Integer nx) {
		return input;
	}

	@Override
	public Object f(Object x1, Object x2, Object x3, Object x4) {
		return apply((Grid2D) x1,(Integer)  x2,(Integer)  x3,(Integer)  x4);
	}
}
