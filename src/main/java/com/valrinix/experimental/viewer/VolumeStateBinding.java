/*
 * Chained binding that follows a ValueWrapper holding a VolumeProduct to that product's state
 * observable: createChild casts each parent value and returns product.state.observable, while the
 * Float argument goes straight to ChainedBinding.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class VolumeStateBinding extends ChainedBinding {
	
	final ViewerPanelFactory owner;
	
	VolumeStateBinding(ViewerPanelFactory arg1, ValueWrapper arg2, Float arg3) {
		super( arg2, arg3 );
		this.owner = arg1;
	}
	
	protected ObservableValue childOf(VolumeProduct product) {
		return product.state.observable;
	}
	
	@Override
	protected ObservableValue createChild(Object arg2) {
		return this.childOf(((VolumeProduct)arg2));
	}
}
