/*
 * Chained binding whose child for each source value is that VolumeProduct's state value. The Float
 * argument is passed unchanged to the base class.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class VolumeProductProperty extends ChainedBinding
{
	final ViewerPanelFactory owner;

	VolumeProductProperty(ViewerPanelFactory owner,
		ValueWrapper source, Float object)
	{
		super(source, object);
		this.owner = owner;
	}

	protected ObservableValue stateOf(VolumeProduct product)
	{
		return product.state.value;
	}
	@Override
	protected ObservableValue createChild(Object a)
	{
		return stateOf(((VolumeProduct) a));
	}
}
