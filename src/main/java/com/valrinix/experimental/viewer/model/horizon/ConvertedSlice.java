package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.DerivedSample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;

/** A slice of the horizon (owner) with each value taken through the vertical transform at its grid position. */
class ConvertedSlice extends DerivedSample {
	final SeismicTransform transform;
	final DataVolume source;

	ConvertedSlice(Horizon owner, Series xAxis, Series yAxis, SeismicUnit unit, SeismicTransform transform, DataVolume source) {
		super(xAxis, yAxis, unit);
		this.transform = transform;
		this.source = source;
	}

	@Override
	public float sampleAt(int x, int y) {
		final float value = source.getFloat(x, y);
		// NaN samples stay NaN and never reach the transform. The transform gets axis coordinates,
		// not grid indices.
		return Float.isNaN(value) ? Float.NaN : transform.applyAt(xAxis.coordinateAt(x), yAxis.coordinateAt(y), value);
	}
}
