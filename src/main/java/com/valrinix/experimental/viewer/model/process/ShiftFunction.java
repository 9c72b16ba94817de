/*
 * Applies TraceFilter.movingAverage with a fixed offset to float arrays. f casts its argument, so
 * other types throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model.process;

import fj.F;

final class ShiftFunction implements F {
	final int offset;
	
	ShiftFunction( final int delta ) {
		this.offset = delta;
	}

	public float[] shiftArray( final float[] input ) {
		return TraceFilter.movingAverage( input, offset );	
	}

	@Override
	public Object f( final Object o ) {
		return shiftArray( (float[]) o );
	}
	
}
