package com.valrinix.experimental.viewer.model.horizon;

import fj.F;

/** The horizon while its menu node is selected, else null. */
class HorizonMapFunction2 implements F {
	final Horizon owner;

	HorizonMapFunction2(Horizon owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object selected) {
		// Only Boolean.TRUE selects; FALSE and null both give null.
		return Boolean.TRUE.equals(selected) ? owner : null;
	}
}
