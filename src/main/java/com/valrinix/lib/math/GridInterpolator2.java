/*
 * Abstract base for 3D interpolators: it stores a GridFunction, wrapping a raw double[][][] in a
 * Grid3D when given one, and leaves interpolate(x, y, z) to subclasses.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.Grid3D;
import com.valrinix.util.math.GridFunction;

/**
 * Any grid interpolators of this library should extends this class
 */
public abstract class GridInterpolator2 {

	private GridFunction grid;

	public GridInterpolator2(GridFunction grid) {
		this.grid = grid;
	}

	public GridInterpolator2(double[][][] grid) {
		this(new Grid3D(grid));
	}

	public abstract double interpolate(double x, double y, double z);

	public GridFunction getGrid() {
		return grid;
	}

	@Override
	public String toString() {
		// Reports only the runtime class name.
		return getClass().getSimpleName();
	}

}
