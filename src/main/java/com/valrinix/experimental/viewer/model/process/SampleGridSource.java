/*
 * Presents a VolumeSampler3D as a 2D sample grid over two series: the value at (traceIndex,
 * sampleIndex) is the float[][] at sampleIndex of the SampleView at traceIndex.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

class SampleGridSource extends AbstractSample2D {
	SampleGridSource( VolumeSampler3D volumesampler3d, Series seriesA, Series seriesB ) {
		super( seriesA, seriesB );
		source = volumesampler3d;
	}

	public float[][] valueAt( int traceIndex, int sampleIndex ) {
		SampleView trace = (SampleView)source.get( traceIndex );
		return (float[][])trace.get( sampleIndex );
	}

	final VolumeSampler3D source;
}
