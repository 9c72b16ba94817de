/*
 * Pair grid whose sample at (i, j) is computed from the seismic line and the mapper. j selects a
 * value on the sample axis and the line turns that value into a point. The mapper then evaluates a
 * grid at the point's x and y, and DenoiseVolumeProcess.maskTraceFor finishes it using the two
 * transform axes and the interpolation flag.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

class SampleRowProvider extends PairGrid {
	SampleRowProvider( DenoiseVolumeProcess denoiseVolumeProcess, Series seriesA, Series seriesB, SeismicLine transform, Series sampleAxis, BinaryRealFunction mapper, Series transformHi, Series transformLo, boolean interp ) {
		super( seriesA, seriesB );
		this.owner = denoiseVolumeProcess;
		this.transform = transform;
		this.sampleAxis = sampleAxis;
		this.mapper = mapper;
		firstAxis = transformHi;
		secondAxis = transformLo;
		interpolate = interp;
	}

	protected Grid2D newSample( int i, int j ) {
		Point2D.Double location = transform.pointAt( sampleAxis.valueAt( j ) );
		Grid2D grid = (Grid2D)mapper.value( location.x, location.y );
		return DenoiseVolumeProcess.maskTraceFor( owner, grid, firstAxis, secondAxis, interpolate );
	}

	final SeismicLine transform;
	final Series sampleAxis;
	final BinaryRealFunction mapper;
	/**
	 * firstAxis holds the transformHi argument and secondAxis holds transformLo; they are passed
	 * to maskTraceFor in that order.
	 */
	final Series firstAxis, secondAxis;
	final boolean interpolate;
	final DenoiseVolumeProcess owner;
}
