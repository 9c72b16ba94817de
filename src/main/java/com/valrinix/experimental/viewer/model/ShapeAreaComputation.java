/*
 * Thunk that computes the area of the range shape in the viewer settings whenever one of its
 * change sources fires.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.geometry.ShapeUtils;

import java.awt.Shape;

class ShapeAreaComputation extends Thunk {
	final ViewerSettings settings;

	ShapeAreaComputation(ViewerSettings settings,
			ChangeSource[] params) {
		super(params);
		this.settings = settings;
	}

	/**
	 * Yields null when autoScale is off or no shape is set; otherwise it yields ShapeUtils.area of
	 * the shape.
	 */
	protected Double getArea() {
		if (!((Boolean) this.settings.autoScale.getValue())
				.booleanValue()) {
			return null;
		} else {
			Shape shape = (Shape) this.settings.rangeSource
					.getValue();

			return shape == null ? null : ShapeUtils.area(shape);
		}
	}

	@Override
	protected Object compute() {
		return this.getArea();
	}
}
