/*
 * Chained binding that follows the Horizon held by the supplied wrapper and exposes that horizon's
 * selectionProperty as its child; createChild casts each supplied object to Horizon.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ValueWrapper;

class HorizonRangeAccessor extends ChainedBinding {
	final ViewerSettings settings;

	HorizonRangeAccessor(
			ViewerSettings settings,
			ValueWrapper supply) {
		super(supply);
		this.settings = settings;
	}

	protected ValueWrapper getRange(Horizon horizon) {
		return horizon.selectionProperty;
	}

	@Override
	protected ValueWrapper createChild(Object obj) {
		return this.getRange((Horizon) obj);
	}
}
