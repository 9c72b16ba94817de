/*
 * An fj F function that maps a ViewerProperty to its color ObservableValue; other argument types
 * fail the cast in f.
 */
package com.valrinix.experimental;

import com.valrinix.util.ObservableValue;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import fj.F;

final class RegionExtractor implements F {
	
	public ObservableValue getRegion(ViewerProperty property) {
		return property.color;
	}

	@Override
	public Object f(Object value) {
		return getRegion((ViewerProperty)value);
	}
	
}
