package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;

import java.awt.Shape;

/** A volume clipped to a shape in its axis coordinates (row axis = x, column axis = y): NaN outside. */
class ShapeMaskSampler extends AbstractGrid2 {
	final DataVolume volume;
	final Shape shape;

	ShapeMaskSampler(DataVolume volume, Shape shape) {
		super(volume.getRowAxis(), volume.getColumnAxis(), volume.getRange());
		this.volume = volume;
		this.shape = shape;
	}

	@Override
	public float floatAt(int row, int column) {
		// Narrowing keeps NaN as NaN, so masked cells stay NaN as floats.
		return (float) doubleAt(row, column);
	}

	@Override
	public double doubleAt(int row, int column) {
		// The shape is tested with axis values, not indices: the row value is x and the column
		// value is y. Cells outside read NaN without touching the volume.
		return shape.contains(getRowAxis().getValue(row), getColAxis().getValue(column)) ? volume.getDouble(row, column) : Double.NaN;
	}
}
