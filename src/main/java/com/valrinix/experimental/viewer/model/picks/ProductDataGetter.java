/*
 * Function that returns a product model's anyDirty wrapper. f casts its argument to
 * AbstractProductModel and throws ClassCastException for any other type.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductDataGetter implements F {
	final GatherSetProduct product;

	ProductDataGetter(GatherSetProduct product) {
		this.product = product;
	}

	public ValueWrapper dataOf(AbstractProductModel product) {
		return product.anyDirty;
	}

	@Override
	public Object f(Object a) {
		return dataOf((AbstractProductModel) a);
	}
}
