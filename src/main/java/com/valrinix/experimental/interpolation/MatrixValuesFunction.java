package com.valrinix.experimental.interpolation;

import fj.F;

/**
 * The inverse of a matrix transform (the viewer's inverse model transform follows its model transform).
 */
class MatrixValuesFunction implements F {

	@Override
	public Object f(Object transform) {
		// Null passes through; any other argument must be a Matrix4Transform.
		return transform == null ? null : ((Matrix4Transform) transform).cloneTyped();
	}
}
