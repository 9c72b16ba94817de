/*
 * Function that returns a product model's computationT wrapper. f casts its argument to
 * AbstractProductModel, so any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductCacheGetter implements F {
	final GatherSetProduct product;

	ProductCacheGetter(GatherSetProduct product) {
		this.product = product;
	}

	public ValueWrapper computationOf(AbstractProductModel product) {
		return product.computationT;
	}

	@Override
	public Object f(Object a) {
		return computationOf((AbstractProductModel) a);
	}
}
