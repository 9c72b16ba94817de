package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLine;

/**
 * A 2D line whose traces are read through a brick source and its cache; the line is the source's single
 * inline, its traces run along the crossline.
 */
public class BrickVolume2DLine extends Volume2DLine {
	protected final BrickSource source;

	public BrickVolume2DLine(SeismicLine geometry, Series traceAxis, Series sampleAxis, CurveProvider coordinateSystem,
			BrickSource source, Series stepAxis) {
		super(geometry, traceAxis, sampleAxis, coordinateSystem, stepAxis);
		this.source = source;
	}

	@Override
	public Grid2D getTrace(int index) {
		// The line is inline 0 and slice 0 of the source, and index selects the crossline. Samples
		// lie on colAxis.
		return source.brickView(0, index, 0, colAxis, coordinateSystem);
	}
}
