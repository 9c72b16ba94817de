/*
 * Shader uniform that sends a 2-D point as two floats. The point comes either from a fixed point
 * wrapped as an observable or from a live value wrapper.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import javax.media.opengl.GL;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

public class Point2DUniform extends ShaderUniformListener {
	final AbstractGlProgram owner22;

	public Point2DUniform(AbstractGlProgram owner, String uniform, Point2D value) {
		super(owner, uniform, ObservableValue.ofValue(value));
		this.owner22 = owner;
	}

	public Point2DUniform(AbstractGlProgram owner, String uniform, ValueWrapper value) {
		super(owner, uniform, value);
		this.owner22 = owner;
	}

	protected void applyPoint(GL gl, int index, Point2D value) {
		// A null value sends (0, 0), and the double coordinates are narrowed to float.
		float x = (float) (value == null ? 0 : value.getX());
		float y = (float) (value == null ? 0 : value.getY());
		gl.glUniform2f(index, x, y);
	}

	@Override
	protected void setUniform(GL gl, int index, Object value) {
		// The value is cast to Point2D, so any other type throws ClassCastException.
		applyPoint(gl, index, (Point2D) value);
	}
}
