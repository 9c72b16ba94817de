package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * Function object that maps a Grid2D to a ProductFunction over the stored CurveProvider. The same
 * grid is given as both grid arguments.
 */
final class SampleMapper implements F{
	final CurveProvider source;


	/**
	 * Creates a new <code>SampleMapper</code> instance.
	 *
	 */
	 SampleMapper(final CurveProvider source) {
		this.source = source;
	}


	public Grid2D map(final Grid2D areaOfInterest) {
		return new ProductFunction(source, areaOfInterest, areaOfInterest);
	}


	@Override
	public Object f(final Object arg) {
		return map((Grid2D) arg);
	}
	
}
