/*
 * Exposes the owner LineMapFilter's filterTrace as a one-argument function. f casts each argument
 * to Grid2D, so it can be passed wherever an F is expected.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class TraceFunction implements F {
	final LineMapFilter owner;
	
	TraceFunction( final LineMapFilter owner ) {
		this.owner = owner;
	}

	public Grid2D processTrace( final Grid2D trace ) {
		return owner.filterTrace( trace );
	}
	
	@Override
	public Object f( final Object o ) {
		return processTrace( (Grid2D) o );
	}
	
}
