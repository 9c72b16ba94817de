package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

/** Copies each cell into the target sample at the cell of the same inline and crossline (cells off the target's axes are dropped). */
class IndexedSampleWriter implements FloatObjectConsumer2d {
	final RMOModel owner;
	final Series xSample;
	final Series ySample;
	final UpdatableGenericSample2D target;

	IndexedSampleWriter(RMOModel owner, Series xSample, Series ySample, UpdatableGenericSample2D target) {
		this.owner = owner;
		this.xSample = xSample;
		this.ySample = ySample;
		this.target = target;
	}

	@Override
	public void accept(float x, float y, Object value) {
		// Positions are looked up by value on the target's axes; a negative index means there is
		// no such line.
		int i = xSample.indexOf(x);
		int j = ySample.indexOf(y);
		// A cell off either axis is skipped without an error.
		if (i >= 0 && j >= 0)
			target.setValue(i, j, value);
	}
}
