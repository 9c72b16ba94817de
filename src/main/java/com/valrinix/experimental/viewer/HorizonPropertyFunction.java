/*
 * For any item it is given, this property returns that horizon's layerProperty.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

/**
 * derives the layer property of each horizon.
 */
final class HorizonPropertyFunction extends DerivedProperty {
	HorizonPropertyFunction(ValueWrapper layerProperty) {
		super(layerProperty);
	}

	protected ValueWrapper getLayerProperty(Horizon horizon) {
		return horizon.layerProperty;
	} 

	/**
	 * Items that are not Horizon instances fail here with ClassCastException.
	 */
	@Override
	protected ValueWrapper getLayerProperty(Object item) {
		return getLayerProperty((Horizon) item);
	}
}
