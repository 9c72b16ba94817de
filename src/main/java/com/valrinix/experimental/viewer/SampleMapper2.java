package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/** The curve's samples as a function of depth (linear between samples), which pointAt evaluates. */
class SampleMapper2 implements F {
	final WellCurveRenderer owner;

	SampleMapper2(WellCurveRenderer owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object grid) {
		return grid == null ? null : FunctionFactories.DEFAULT.create((Grid2D) grid);
	}
}
