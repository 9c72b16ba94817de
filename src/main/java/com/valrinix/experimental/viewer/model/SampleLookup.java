package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.sample.SeriesSource;

import fj.F3;

import java.util.Map;

/**
 * The value of a 3D product model at the two slice positions (ProductMapFunction): the measurement at that row
 * and column of the model's one grid (held under the empty key), as ValueLookupFunction reads it along a line.
 */
class SampleLookup implements F3 {
	final ProductMapFunction owner;

	SampleLookup(ProductMapFunction owner) {
		this.owner = owner;
	}

	public Measurement lookup(Float row, Float column, Map samples) {
		// Only the entry under the empty key is read; other entries in the map are ignored.
		SeriesSource grid = samples == null ? null : (SeriesSource) samples.get("");
		// Any missing input gives no measurement instead of an exception.
		if (grid == null || row == null || column == null) return null;
		int i = grid.getRowAxis().indexIfInsideFloat(row.floatValue());
		int j = grid.getColumnAxis().indexIfInsideFloat(column.floatValue());
		// A negative index means the position falls outside that axis; either one outside gives
		// null.
		return i < 0 || j < 0 ? null : (Measurement) grid.valueAt(i, j);
	}

	@Override
	public Object f(Object row, Object column, Object samples) {
		return lookup((Float) row, (Float) column, (Map) samples);
	}
}
