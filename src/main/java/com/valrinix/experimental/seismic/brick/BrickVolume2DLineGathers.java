package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

/**
 * The gathers of a 2D line read through a brick source and its cache: the line is the source's single
 * inline, its traces run along the crossline and the gather's offsets are the source's slices.
 */
public class BrickVolume2DLineGathers extends Volume2DLineGathers {
	protected final BrickSource source;

	public BrickVolume2DLineGathers(SeismicLine geometry, Series traceAxis, Series sampleAxis, Series gatherAxis,
			CurveProvider coordinateSystem, BrickSource source, Series stepAxis, Series secondaryStepAxis) {
		super(geometry, traceAxis, sampleAxis, gatherAxis, coordinateSystem, stepAxis, secondaryStepAxis);
		this.source = source;
	}

	@Override
	public Grid2D getGatherTrace(int traceIndex, int gatherIndex) {
		// Inline 0 always. The trace index selects the crossline and the gather index the source
		// slice, read on secondAxis.
		return source.brickView(0, traceIndex, gatherIndex, secondAxis, coordinateSystem);
	}
}
