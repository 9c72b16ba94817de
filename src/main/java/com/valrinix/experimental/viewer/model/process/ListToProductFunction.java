/*
 * Adapts FlattenerProcess.buildFor to a one-argument function: f casts its argument to List and
 * builds a DiscreteVelocityFunction for the owning process.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.DiscreteVelocityFunction;

import fj.F;

import java.util.List;

class ListToProductFunction implements F {
	final FlattenerProcess owner;

	ListToProductFunction( final FlattenerProcess owner ) {
		this.owner = owner;
	}
	
	public DiscreteVelocityFunction buildProduct( final List values ) {
		return FlattenerProcess.buildFor( owner, values );
	}

	@Override
	public Object f( final Object o ) {
		return buildProduct( (List) o );
	}
}
