package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;

/** A line that returns the traces of its source line
 * without altering them.
 */
class PassThroughLine extends Volume2DLine {
	final WrappedLineMap owner;
	final Volume2DLine sourceLine;
	
	PassThroughLine( final WrappedLineMap owner, final Volume2DLine base, final Volume2DLine sourceLine  ) {
		super( base );
		this.owner = owner;
		this.sourceLine = sourceLine;
	}

	@Override
	public Grid2D getTrace( final int traceId ) {
		return sourceLine.getTrace( traceId );
	}

}
