/*
 * Predicate over picks-model entries, usable as a functional F. It is true only when an entry's
 * model is the very same object as the wrapped model's product.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.picks.ModelEntry;
import fj.F;

class ValueMatcher implements F<ModelEntry,Boolean> {
	
	final ModelWrapper model;
	final ModelWrapperNode node;

	ValueMatcher(ModelWrapperNode node, ModelWrapper model) {
		this.node = node;
		this.model = model;
	}

	public Boolean apply(ModelEntry entry) {
		return entry.getModel() == model.getProduct();
	}

	@Override
	public Boolean f(ModelEntry entry) {
		return apply(entry);
	}

}
