/*
 * Two-argument function that parses a seismic line from a String and a Mapping through PickFileIo;
 * f casts its arguments, so other types throw ClassCastException.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Mapping;

import fj.F2;

final class WellCurveFunction implements F2 {
	public ParabolicCurve createCurve( final String a, final Mapping b ) {
		return PickFileIo.parseSeismicLine( a, b );
	}

	@Override public Object f( final Object a, final Object b ) {
		return createCurve( (String) a, (Mapping) b );
	}
}
