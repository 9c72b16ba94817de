/*
 * Wraps a Volume3D so that its traces come out as SeismicSample views. It carries the settings for
 * converting between two seismic units: the source and target unit keys, a direction flag, a value
 * wrapper, and two sample series.
 */
package com.valrinix.earth;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ValueWrapper;

class TraceVolume extends Volume3D {
	final boolean reversed;
	final ValueWrapper solver;
	final SeismicUnit startKey;
	final SeismicUnit endKey;
	final Series startSample;
	final Series endSample;

	// access parent
	final Volume3DLayer owner;

	TraceVolume(Volume3DLayer owner, Volume3D filter, boolean reversed,
			ValueWrapper solver, SeismicUnit startKey, SeismicUnit endKey,
			Series startSample, Series endSample) {
		super(filter);
		this.owner = owner;
		this.reversed = reversed;
		this.solver = solver;
		this.startKey = startKey;
		this.endKey = endKey;
		this.startSample = startSample;
		this.endSample = endSample;
	}

	@Override
	public Grid2D getTrace(int i, int j) {
		// Each call builds a new sample view over this volume's inherited thirdAxis and curve.
		return new SeismicSample(this, this.thirdAxis, this.curve, i,
				j);
	}

	/**
	 * Exposes the inherited thirdAxis to callers in the same package.
	 */
	static Series inlineAxisOf(TraceVolume volume) {
		return volume.thirdAxis;
	}
}
