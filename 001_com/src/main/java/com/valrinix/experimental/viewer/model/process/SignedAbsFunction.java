package com.valrinix.experimental.viewer.model.process;

import fj.F2;

/** The threshold for samples below it: the negated magnitude when both signs are sought, else the threshold (as AbsoluteValueCombiner gives the one above). */
class SignedAbsFunction implements F2<Float, Boolean, Float> {
	final BodyDetectionProcess owner;

	SignedAbsFunction( BodyDetectionProcess owner ) {
		this.owner = owner;
	}

	@Override
	public Float f( Float threshold, Boolean absolute ) {
		return Float.valueOf( absolute.booleanValue() ? -Math.abs( threshold.floatValue() ) : threshold.floatValue() );
	}
}
