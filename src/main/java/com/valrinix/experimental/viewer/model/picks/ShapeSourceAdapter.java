/*
 * Smoothing filter whose per-record hooks defer to the gather-sample product. weightOf returns the
 * product's value for a record, and applyWeight asks the product to scale a record by a weight.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.experimental.AbstractSmoothingFilter;
import com.valrinix.util.ObservableValue;

import java.util.Map;

class ShapeSourceAdapter extends AbstractSmoothingFilter {
	final GatherSampleProduct product;

	ShapeSourceAdapter(GatherSampleProduct product, HorizonSource horizon,
			float radiusXY, float radiusZ, int maxPointsX, int maxPointsY,
			int percentile, int quality, Map samplesBase, Map filteredBase,
			ObservableValue ready) {
		// All radius, point-count, percentile, quality, map and ready arguments go straight to
		// AbstractSmoothingFilter; only the product is kept here.
		super(horizon, radiusXY, radiusZ, maxPointsX, maxPointsY, percentile, quality, samplesBase, filteredBase,
				ready);
		this.product = product;
	}

	@Override
	protected float weightOf(AbstractRecord rec) {
		return this.product.valueOf(rec);
	}

	@Override
	protected AbstractRecord applyWeight(AbstractRecord rec, float weight) {
		return this.product.scaleRecord(rec, weight);
	}
}
