/*
 * Turns a mask volume into a presence grid on the given axes: each cell is 1.0 where the mask
 * holds a number and NaN where the mask is NaN.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.sample.Grid3Double;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

class MaskedSampleGrid extends Grid3Double {
	final SampledVolume mask;
	final Horizon owner;
	MaskedSampleGrid(Horizon owner,
			Series series1, Series series2, Series series3,
			SharedSingleton source, SampledVolume mask) {
		super(series1, series2, series3, source);
		this.owner = owner;
		this.mask = mask;
	}

	@Override
	public float valueAt(int i1, int i2, int i3) {
		// Zero, negative and infinite mask values all count as present, since only NaN is tested.
		if (Float.isNaN(mask.valueAt(i1, i2, i3)))
			return Float.NaN;
		return 1.0F;
	}

}
