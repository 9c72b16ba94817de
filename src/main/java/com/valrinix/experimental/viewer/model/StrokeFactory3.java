/*
 * A function that turns a line width into a new BasicStroke with square caps and miter joins.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.BasicStroke;
import java.awt.Stroke;

class StrokeFactory3 implements F {

	final AbstractStyledLayer owner;

	StrokeFactory3(AbstractStyledLayer owner) {
		this.owner = owner;
	}

	public Stroke toStroke(Float lineWidth) {
		// Each call makes a new stroke. A null width throws NullPointerException when it is
		// unboxed.
		return new BasicStroke((float) lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	}

	@Override
	public Object f(Object a) {
		return toStroke((Float) a);
	}

}
