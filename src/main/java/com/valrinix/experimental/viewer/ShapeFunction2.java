/*
 * Function object mapping a SeismicPositionModel to its Shape. The SettingsForm given at
 * construction plays no part in the result.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Shape;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;

class ShapeFunction2 implements F {
	final SettingsForm source;

	ShapeFunction2(SettingsForm source) {
		this.source = source;
	}

	public Shape getShape(SeismicPositionModel arg0) {
		return arg0.getShape();
	}

	@Override
	public Object f(Object arg0) {
		return getShape((SeismicPositionModel) arg0);
	}
}
