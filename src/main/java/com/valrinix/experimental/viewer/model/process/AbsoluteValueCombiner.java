/*
 * Returns the float's absolute value when the boolean is true and the float unchanged when it is
 * false, so (-2.5, true) gives 2.5 and (-2.5, false) gives -2.5.
 */
package com.valrinix.experimental.viewer.model.process;

import fj.F2;

class AbsoluteValueCombiner implements F2 {
	AbsoluteValueCombiner( BodyDetectionProcess bodydetectionprocess ) {
		owner = bodydetectionprocess;
	}

	public Float combine( Float first, Boolean second ) {
		return Float.valueOf( second.booleanValue() ? Math.abs( first.floatValue() ) : first.floatValue() );
	}

	/**
	 * Casts both arguments and delegates to combine; a null flag fails when it is unboxed.
	 */
	public Object f( Object first, Object second ) {
		return combine( (Float)first, (Boolean)second );
	}

	final BodyDetectionProcess owner;
}
