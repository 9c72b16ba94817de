/*
 * Function object that wraps each Matrix passed to f in a new Matrix4Transform, keeping a
 * SceneViewer reference as owner; input that is not a Matrix fails the cast.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.lib.math.Matrix;

import fj.F;

class MatrixWrapperMapper implements F {

	final SceneViewer owner;
	
	MatrixWrapperMapper(SceneViewer el) {
		owner = el;
	}

	public Matrix4Transform wrapMatrix(Matrix t) {
    	
		return new Matrix4Transform(t);
	}
	
	@Override
	public Object f(Object obj) {
		return wrapMatrix((Matrix)obj);
	}	
}
