package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

/** Grid of the extremum of each cell's curve of a 2D pick sample (NaN where no curve is picked). */
class ValueGrid extends AbstractGrid2 {
	final SampleToRecordFunction owner;
	final UpdatableGenericSample2D sample;

	ValueGrid(SampleToRecordFunction owner, Series rows, Series columns, RMOTypeName type, UpdatableGenericSample2D sample) {
		super(rows, columns, type);
		this.owner = owner;
		this.sample = sample;
	}

	@Override
	public float evaluate(int i, int j) {
		ParabolicCurve curve = (ParabolicCurve) sample.valueAt(i, j);
		// An unpicked cell reads as NaN, so callers must treat NaN as meaning no value.
		return curve == null ? Float.NaN : curve.getExtremum();
	}

	@Override
	public double valueAt(int i, int j) {
		// The double form widens the float value, and NaN stays NaN.
		return evaluate(i, j);
	}
}
