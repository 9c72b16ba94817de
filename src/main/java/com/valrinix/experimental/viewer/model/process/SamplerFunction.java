/*
 * Wraps TraceFilter.createFilter as a four-argument function. f passes the mask through unchanged
 * and casts the other three arguments to SeismicQuantity, Integer and Float.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.SeismicQuantity;

import fj.F4;

class SamplerFunction implements F4 {
	final AngleMuteProcess owner;

	SamplerFunction( final AngleMuteProcess owner ) {
		this.owner = owner;
	}

	public TraceFilter createSampler( final Object mask,
			final SeismicQuantity quantity, 
			final Integer spreadFactor, 
			final Float baseline ) {
		
		// Unboxing means a null spreadFactor or baseline throws NullPointerException.
		return TraceFilter.createFilter( mask, quantity, spreadFactor.intValue(), baseline.floatValue() );
	}
	
	@Override
	public Object f( Object a, Object b, Object c, Object d ) {
		return createSampler( a, (SeismicQuantity) b, (Integer) c, (Float) d );
	}
	
}
