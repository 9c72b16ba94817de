package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F;

import java.awt.Shape;

/** The slice's outline carried by the current screen mapping. */
class ShapeProjector implements F {
	final SliceView owner;
	final Shape shape;

	ShapeProjector(SliceView owner, Shape shape) {
		this.owner = owner;
		this.shape = shape;
	}

	@Override
	public Object f(Object spec) {
		// The same stored outline is clipped by every mapping that is passed in.
		return ((AxisSpec) spec).clipShape(shape);
	}
}
