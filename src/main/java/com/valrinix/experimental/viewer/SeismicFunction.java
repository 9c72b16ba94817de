/*
 * Function object mapping an Extent to a DieType by passing it, together with the owning panel, to
 * DisplaySettingsPanel.toDieTypeFor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.DieType;

import fj.F;

import com.valrinix.experimental.seismic.Extent;

class SeismicFunction implements F {
	final DisplaySettingsPanel owner;

	SeismicFunction(final DisplaySettingsPanel owner) {
		this.owner = owner;
	}

	public DieType toDieType(Extent arg0) {
		return DisplaySettingsPanel.toDieTypeFor(owner, arg0);
	}

	@Override
	public Object f(Object arg0) {
		return toDieType((Extent) arg0);
	}
}
