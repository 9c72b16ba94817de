/*
 * Predicate-style function: f casts its argument to Horizon and returns true exactly when it is an
 * AbstractHorizonModel; a null argument gives false, since instanceof rejects null.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

class HorizonTypeFilter implements F {

	final HorizonSettingsPage owner;

	HorizonTypeFilter(final HorizonSettingsPage _outer) {
		owner = _outer;
	}

	public Boolean isAbstractModel(Horizon h) {
		return h instanceof AbstractHorizonModel;
	}

	@Override
	public Object f(Object o) {
		return isAbstractModel((Horizon) o);
	}

}
