/*
 * Function object mapping a ViewerProperty to its observable enabled value; the untyped f casts
 * its argument, so any other type throws ClassCastException.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ObservableValue;

import fj.F;

final class EnabledSelector implements F
{
	public ObservableValue getPosition(ViewerProperty property)
	{
		return property.enabled;
	}

	@Override
	public Object f(Object value)
	{
		return getPosition((ViewerProperty)value);
 	}
}
