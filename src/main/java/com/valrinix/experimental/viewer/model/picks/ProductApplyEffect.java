/*
 * Effect that hands a fixed name and item list to a BatchCallback's processSelection. e casts its
 * argument, so anything other than a BatchCallback throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.BatchCallback;

import fj.Effect;

import java.util.List;

class ProductApplyEffect extends Effect {
	final String name;
	final List items;
	final RMOProduct product;

	ProductApplyEffect(RMOProduct product, String name, List items) {
		this.product = product;
		this.name = name;
		this.items = items;
	}

	public void apply(BatchCallback callback) {
		callback.processSelection(this.name, this.items);
	}

	@Override
	public void e(Object a) {
		apply((BatchCallback) a);
	}
}
