package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;

import fj.F;

/** A marker row's selected flag, the value of its check box cell. */
final class PositionFunction implements F {
	@Override
	public Object f(Object value) {
		// Reads the field directly. The value must be a ViewerProperty.
		return ((ViewerProperty) value).selected;
	}
}
