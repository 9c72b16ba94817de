package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

class MaskedSampleView extends AbstractGrid2 {
	final DataVolume values;
	final IntersectionSampleView owner;

	MaskedSampleView(IntersectionSampleView owner, Series dimI, Series dimJ, CurveProvider source, DataVolume volume) {
		super(dimI, dimJ, source);
		this.owner = owner;
		this.values = volume;
	}

	@Override
	public double valueAt(int i, int j) {
		double mask = IntersectionSampleView.getSampleGrid(owner).valueAt(i, j);
		return (mask == 1f) ? values.valueAt(i, j) : Float.NaN;
	}

	@Override
	public double doubleValueAt(int i, int j) {
		double mask = IntersectionSampleView.getSampleGrid(owner).doubleValueAt(i, j);
		return (mask == 1) ? values.doubleValueAt(i, j) : Double.NaN;
	}

}
