package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/** The attribute's product for the view (a volume or a 2D view), named for the channel and drawn with the given preset. */
class ProductCreator implements F {
	final RMOModel owner;
	final VolumeProductFactory2 factory;
	final String channelName;
	final NamedRegistryItem preset;

	ProductCreator(RMOModel owner, VolumeProductFactory2 factory, String channelName, NamedRegistryItem preset) {
		this.owner = owner;
		this.factory = factory;
		this.channelName = channelName;
		this.preset = preset;
	}

	@Override
	public Object f(Object model) {
		// No model means no product, and null is passed on.
		if (model == null)
			return null;
		// A new product is built on each call; nothing is cached here.
		VolumeProduct product = factory.createProduct((ViewerModel5) model);
		product.setName(channelName);
		product.activeLayer.setValue(owner.context.getFieldsHolder().getOrAddView(preset));
		return product;
	}
}
