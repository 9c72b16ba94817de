/*
 * Acts as a five-argument function that builds a VolumeFilterTransform between two seismic
 * quantities. It returns an Either whose left side carries the error message of a rejected
 * conversion and whose right side holds the transform.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.VelocityConversion;
import com.valrinix.experimental.seismic.process.VolumeFilterTransform;

import fj.F5;
import fj.data.Either;

class ProcessCreator implements F5 {
	final VelocityConversionProcess owner;
	
	ProcessCreator( final VelocityConversionProcess owner ) {
		this.owner = owner;
	}

	/**
	 * Checks the conversion between the two quantities before building
	 * the transform.
	 * 
	 * @return the transform, or the error message of a rejected conversion
	 */
	public Either createOrError( final SeismicQuantity inputUnit, 
							     final SeismicQuantity outputUnit,
							     final Float mu,
							     final Integer offset,
							     final Float tension ) {

		try {
			// This trial function, built with fixed 24.0 arguments and the given tension, only
			// tests whether lookup or createFunction throws IllegalArgumentException. Its result
			// is discarded, and mu and offset play no part in the check.
			VelocityConversion.lookup( inputUnit, outputUnit ).createFunction( 24.0f, 24.0f, tension.floatValue() );
		} catch( final IllegalArgumentException e ) {
			return Either.left( e.getMessage() );
		}
		
		return Either.right( new VolumeFilterTransform( inputUnit, outputUnit, mu, offset, tension ) );
	}

	@Override
	public Object f( final Object a, final Object b, final Object c, final Object d, final Object e ) {
		// Arguments arrive in the order input quantity, output quantity, mu, offset, tension.
		return createOrError( (SeismicQuantity) a,
							  (SeismicQuantity) b,
							  (Float)           c,
							  (Integer)         d,
							  (Float)           e );
	}
	
}
