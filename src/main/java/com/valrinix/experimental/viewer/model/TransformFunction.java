package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F;

/** The slice's sample mapping followed by the current screen mapping. */
class TransformFunction implements F {
	final SliceView owner;
	final AxisSpec source;

	TransformFunction(SliceView owner, AxisSpec source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public Object f(Object spec) {
		// The stored sample mapping is the receiver and the screen mapping the argument. Swapping
		// them changes the composition.
		return source.compose((AxisSpec) spec);
	}
}
