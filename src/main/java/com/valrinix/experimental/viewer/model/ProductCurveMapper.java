/*
 * Function used by CurveProduct.create to turn each AbstractProductModel of a gather set into a
 * cached ValueWrapper of that model's curve node.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductCurveMapper implements F {
	final ValueWrapper source;
	final SliceSettings settings;
	final GatherSetProduct product;

	ProductCurveMapper(ValueWrapper source, SliceSettings settings,
			GatherSetProduct product) {
		this.source = source;
		this.settings = settings;
		this.product = product;
	}

	/**
	 * Combines the source wrapper, the slice step value and the model's enabled flag through
	 * SampleLookup2, and also recomputes when the product's active flag or progress count changes.
	 */
	public ValueWrapper buildCurve(AbstractProductModel model) {
		return Thunk.cachedOptions()
				.zip3Uncurried(source, settings.stepValue, model.enabled,
						new SampleLookup2(this, model))
				.addDependencies(
						new ChangeSource[] { product.activeFlag,
								product.progressCount });
	}

	@Override
	public Object f(Object o1) {
		return this.buildCurve((AbstractProductModel) o1);
	}
}
