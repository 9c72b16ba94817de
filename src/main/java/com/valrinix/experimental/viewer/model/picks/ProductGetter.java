/*
 * Function that returns a product model's bindingA wrapper. f casts its argument to
 * AbstractProductModel, so any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductGetter implements F {
	final GatherSetProduct product;

	ProductGetter(GatherSetProduct product) {
		this.product = product;
	}

	public ValueWrapper sourceOf(AbstractProductModel product) {
		return product.bindingA;
	}

	@Override
	public Object f(Object a) {
		return sourceOf((AbstractProductModel) a);
	}
}
