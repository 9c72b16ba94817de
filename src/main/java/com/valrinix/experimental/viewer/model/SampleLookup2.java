/*
 * Finds the pick curve for one seismic line at one position. The line's name selects a
 * SeriesSource from the samples map, the value is located on that series' column axis, and row 0
 * at that column holds the curve, which is wrapped in a ProductItemNode for the model.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.ProductItemNode;

import fj.F3;

import java.util.Map;

class SampleLookup2 implements F3 {
	final AbstractProductModel model;
	final ProductCurveMapper mapper;

	SampleLookup2(ProductCurveMapper mapper,
			AbstractProductModel model) {
		this.mapper = mapper;
		this.model = model;
	}

	public ProductItemNode lookup(SeismicLine line, Float value,
			Map samples) {
		// The samples map is keyed by line name; a line with no entry yields null.
		SeriesSource series = (SeriesSource) samples.get(line.getName());

		if (series == null) {
			return null;
		} else {
			int index = series.getColumnAxis().indexOf(
					value.floatValue());

			// A negative index means the value is not on the column axis, so there is no node.
			if (index < 0) {
				return null;
			} else {
				ParabolicCurve curve = (ParabolicCurve) series
						.valueAt(0, index);

				// An empty cell also yields null rather than a node.
				if (curve == null) {
					return null;
				} else {
					return new ProductItemNode(this.model, curve);
				}
			}
		}
	}

	@Override
	public Object f(Object o1, Object o2, Object o3) {
		return this.lookup((SeismicLine) o1,
				(Float) o2, (Map) o3);
	}
}
