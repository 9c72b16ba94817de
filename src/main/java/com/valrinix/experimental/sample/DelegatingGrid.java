/*
 * Exposes one fixed index of the delegate's grid as a two-dimensional grid: each floatAt or
 * doubleAt call passes gridIndex first, then row and column, and nothing is cached.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class DelegatingGrid extends AbstractGrid2 {
    final int gridIndex; 
    final VolumeSeriesFactory delegate;
	DelegatingGrid(VolumeSeriesFactory delegate, Series x, Series y, CurveProvider cs, int indexOfGrid) {
		super(x, y, cs);
		this.delegate = delegate;
		this.gridIndex = indexOfGrid;
	}
	@Override
	public float floatAt(int row, int column) {
		return this.delegate.grid.floatAt(this.gridIndex, row, column);
	}

	@Override
	public double doubleAt(int row, int column) {
		return this.delegate.grid.doubleAt(this.gridIndex, row, column);
	}
}
