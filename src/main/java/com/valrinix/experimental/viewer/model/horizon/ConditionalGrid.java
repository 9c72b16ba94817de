/*
 * Wraps a value grid behind a condition grid over the same base geometry: each cell returns the
 * value grid's sample where the condition is positive, and NaN otherwise.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.Grid3Double;
import com.valrinix.experimental.sample.SampledVolume;

class ConditionalGrid extends Grid3Double {
	final SampledVolume conditionGrid;
	final SampledVolume valueGrid;
	final AbstractHorizonModel owner;
	ConditionalGrid(AbstractHorizonModel owner, SampledVolume base,
			SampledVolume conditionGrid, SampledVolume valueGrid) {
		super(base);
		this.owner = owner;
		this.conditionGrid = conditionGrid;
		this.valueGrid = valueGrid;
	}

	@Override
	public float valueAt(int i1, int i2, int i3) {
		// A NaN condition compares false, so it yields NaN just as zero or negative conditions do.
		if (conditionGrid.valueAt(i1,i2,i3) > 0){
			return valueGrid.valueAt(i1,i2,i3);
		} else {
			return Float.NaN;
		}
	}

}
