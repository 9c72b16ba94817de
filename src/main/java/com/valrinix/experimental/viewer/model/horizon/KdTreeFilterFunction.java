/*
 * Two-argument function object that converts a GridField into the given units within the owner's
 * coordinate system, handing the work to the owner's convertGrid.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F2;

class KdTreeFilterFunction implements F2 {
	final AbstractHorizonModel owner;
	KdTreeFilterFunction(AbstractHorizonModel owner){
		this.owner = owner;
	}
	public GridField apply(GridField field, SeismicUnit units) {
		return owner.convertGrid(field, owner.getCoordinateSystem(), units);
	}

	@Override
	public Object f(Object a0, Object a1) {
		return apply((GridField) a0, (SeismicUnit) a1);
	}
}
