/*
 * Effect that reports the product's repeat count to a BatchCallback's processRepeats, reading the
 * count when applied rather than when built.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.BatchCallback;

import fj.Effect;

class ProductApplyEffect2 extends Effect {
	final RMOProduct product;

	ProductApplyEffect2(RMOProduct product) {
		this.product = product;
	}

	public void apply(BatchCallback callback) {
		callback.processRepeats(this.product.getRepeatCount());
	}

	@Override
	public void e(Object a) {
		apply((BatchCallback) a);
	}
}
