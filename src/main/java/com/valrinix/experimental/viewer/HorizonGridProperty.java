/*
 * Derived property that maps a source value to that Horizon's grid product wrapper. derive casts
 * its argument, so the source must hold a Horizon.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

final class HorizonGridProperty extends DerivedProperty
{
	HorizonGridProperty(ValueWrapper source)
	{
		super(source);
	}

	protected ValueWrapper gridOf(Horizon horizon)
	{
		return horizon.gridProduct;
	}
	@Override
	protected ValueWrapper derive(Object objectOrNull)
	{
		return gridOf(((Horizon) objectOrNull));
	}
}
