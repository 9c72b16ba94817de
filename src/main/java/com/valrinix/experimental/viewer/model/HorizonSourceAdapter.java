/*
 * Derived property that turns each Horizon value of its input into that horizon's sourceValue;
 * derive casts, so input values must be Horizon instances.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

class HorizonSourceAdapter extends DerivedProperty {
    final ViewerSettings owner;

	HorizonSourceAdapter(ViewerSettings owner, ValueWrapper input) {
        super(input);
        this.owner = owner;
    }

	protected ValueWrapper getHorizonSource(Horizon horizon) {
        return horizon.sourceValue;
    }

	@Override
	protected ValueWrapper derive(Object value) {
        return getHorizonSource((Horizon) value);
    }
}
