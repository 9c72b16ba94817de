package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A grid whose value at (x, y) a subclass works out from the indices (sampleAt), over an x (row) and a y
 * (column) axis, or over the axes of the grid it is derived from.
 */
public abstract class DerivedSample extends AbstractGrid2 {
	protected final Series xAxis;
	protected final Series yAxis;

	protected DerivedSample(Series xAxis, Series yAxis, CurveProvider unit) {
		super(xAxis, yAxis, unit);
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	protected DerivedSample(DataVolume source) {
		this(source.getRowAxis(), source.getColAxis(), source.getCoordinateSystem());
	}

	/**
	 * Subclasses supply only this float method; both accessors below are built on it.
	 */
	@Override
	public abstract float sampleAt(int x, int y);

	@Override
	public float floatAt(int x, int y) {
		return sampleAt(x, y);
	}

	@Override
	public double doubleAt(int x, int y) {
		// The double result only has float precision, because it comes from the float sampleAt.
		return sampleAt(x, y);
	}
}
