/*
 * Grid that passes through values of a DataVolume only where the owning IntersectionSampleView's
 * sample grid holds exactly 1, and reports NaN elsewhere. Both accessors look up the mask through
 * the owner on every call rather than keeping a copy of it.
 */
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

	/** The values' unit is the masked volume's (the values themselves are read from it). */
	MaskedSampleView(IntersectionSampleView owner, Series dimI, Series dimJ, float[][] data, DataVolume volume) {
		this(owner, dimI, dimJ, volume.getRange(), volume);
	}

	@Override
	public float evaluate(int i, int j) {
		float mask = IntersectionSampleView.getSampleGrid(owner).evaluate(i, j);
		// Any other mask value, including 0 or NaN, yields NaN.
		return (mask == 1f) ? values.evaluate(i, j) : Float.NaN;
	}

	@Override
	public double doubleValueAt(int i, int j) {
		double mask = IntersectionSampleView.getSampleGrid(owner).doubleValueAt(i, j);
		return (mask == 1) ? values.doubleValueAt(i, j) : Double.NaN;
	}

}
