/*
 * A one-argument function: f casts its input to Horizon and returns that horizon's actionMap field
 * as it is.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.Map;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

class HorizonNodeMapGetter implements F {

	final HorizonPickingTool owner;

	HorizonNodeMapGetter(final HorizonPickingTool _owner) {
		owner = _owner;
	}

	public Map getNodeMap(Horizon h) {
		return h.actionMap;
	}

	@Override
	public Object f(Object o) {
		return getNodeMap((Horizon) o);
	}

}
