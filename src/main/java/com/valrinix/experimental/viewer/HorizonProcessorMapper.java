/*
 * Function object mapping each Horizon to its annotations, returned as a HorizonProcessor, so
 * horizon values can be mapped through it; f casts its argument, so anything that is not a Horizon
 * throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;

import fj.F;

class HorizonProcessorMapper implements F {

	final HorizonSettingsPage owner;
	
	HorizonProcessorMapper(HorizonSettingsPage el) {
		owner = el;
	}

	public HorizonProcessor toProcessor(Horizon h) {
		return h.getAnnotations();
	}
	
	@Override
	public Object f(Object obj) {
		return toProcessor((Horizon)obj);
	}
}
