/*
 * Turns a point into a copied grid: the point is mapped through an axis transform, looked up in a
 * wrapped binary function, and the grid found there is copied before it is returned. The float and
 * double forms of value both lead to this one lookup.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.Grid2D;

import java.awt.geom.Point2D;

class PickAtPointPicker extends AbstractBinaryRealFunction {
	final AxisSpec transform;
	final BinaryRealFunction index;
	final SeismicFactory owner;

	PickAtPointPicker(SeismicFactory model, FormatType format, NamedSelector axes, AxisSpec transform, BinaryRealFunction handler) {
		super(format, axes);
		this.owner = model;
		this.transform = transform;
		this.index = handler;
	}

	public Grid2D pickAt(float x, float y) {
		return pickAtPoint(x, y);
	}

	public Grid2D pickAtPoint(double x, double y) {
		// The transform comes first so that the index function gets coordinates in its own space;
		// the result is narrowed to float because only the float overload of value is called.
		Point2D.Double point = this.transform.transformPoint(x, y);
		Grid2D model = (Grid2D) this.index.value((float) point.x, (float) point.y);
		// Callers get model.copy() rather than the grid the index returned; a missed lookup stays
		// null.
		return (model == null) ? null : model.copy();
	}

	@Override
	public Object value(double x, double y) {
		return pickAtPoint(x, y);
	}

	@Override
	public Object value(float x, float y) {
		return pickAt(x, y);
	}
}
