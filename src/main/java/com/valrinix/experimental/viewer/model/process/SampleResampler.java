/*
 * Four-argument function that resamples a copy of a Grid2D trace through the owner's data set. It
 * passes the first two integers as doubles, together with the owner's axis and interpolator; a
 * null trace yields null.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F4;

class SampleResampler implements F4 {
	SampleResampler( StackProcessContext stackprocesscontext ) {
		owner = stackprocesscontext;
	}

	public Grid2D resample( Grid2D trace, Integer i, Integer trc, Integer trc1 ) {
		if ( trace == null ) return null;
		return StackProcessContext.getDataSet( owner ).applyToTrace( (double)i.intValue(), (double)trc.intValue(), trace.copy(), (SampledAxis)StackProcessContext.getAxis( owner ), StackProcessContext.getInterp( owner ) );
	}

	/**
	 * Arguments of the wrong type throw ClassCastException.
	 */
	public Object f( Object trace, Object i, Object trc, Object trc1 ) {
		return resample( (Grid2D)trace, (Integer)i, (Integer)trc, (Integer)trc1 );
	}

	final StackProcessContext owner;
}
