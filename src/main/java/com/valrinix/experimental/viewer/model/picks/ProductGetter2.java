/*
 * Function that returns a product model's bindingB wrapper. f casts its argument to
 * AbstractProductModel, so any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductGetter2 implements F {
	final GatherSetProduct product;

	ProductGetter2(GatherSetProduct product) {
		this.product = product;
	}

	public ValueWrapper sourceOf(AbstractProductModel product) {
		return product.bindingB;
	}

	@Override
	public Object f(Object a) {
		return sourceOf((AbstractProductModel) a);
	}
}
