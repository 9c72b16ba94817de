package com.valrinix.experimental.viewer.model.horizon;

import fj.F;

/** The display settings the horizon keeps for a product type. */
class ProductTypeFunction implements F {
	final Horizon owner;

	ProductTypeFunction(Horizon owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object productType) {
		// A null product type gives null settings instead of a lookup with null.
		return productType == null ? null : owner.getViewerModel((HorizonAttribute) productType);
	}
}
