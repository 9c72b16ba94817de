/*
 * Marks the cells where a propagating horizon may still grow. Each cell within the optional shape
 * that is undefined in the source grid, or borders an undefined cell, reads NaN; every other cell
 * reads 0. Neighbours are the up to eight surrounding cells in the same first-axis slice, plus the
 * same cell in the adjacent slices.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.sample.Grid3Double;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

import java.awt.Shape;

class PropagationGridFilter extends Grid3Double {
	final Shape shape;
	final Series xGrid;
	final Series yGrid;
	final SampledVolume sourceGrid;
	final int width;
	final int height;
	final int depth;
	final HorizonPropagator propagator;
	PropagationGridFilter(HorizonPropagator horizonPropagator, Series axis1,
			Series axis2, Series axis3, SharedSingleton source,
			Shape shape, Series xGrid, Series yGrid,
			SampledVolume sourceGrid, int width, int height, int depth) {
		super(axis1, axis2, axis3, source);
		this.propagator = horizonPropagator;
		this.shape = shape;
		this.xGrid = xGrid;
		this.yGrid = yGrid;
		this.sourceGrid = sourceGrid;
		this.width = width;
		this.height = height;
		this.depth = depth;
	}
	@Override
	public float valueAt(int axis1, int axis2, int axis3) {
		// The grid axes map onto a, x and y in that order, so axis1 selects the slice.
		if (isCandidate(axis1, axis2, axis3))
			return Float.NaN;
		return 0.0F;
	}

	protected boolean isCandidate(int a, int x, int y) {
		// Shape containment is tested in the coordinates looked up from xGrid and yGrid, and a
		// null shape admits every cell.
		if (shape != null) {
			float x1 = xGrid.floatAt(x);
			float y1 = yGrid.floatAt(y);
			if (!shape.contains(x1, y1))
				return false;
		}
		return isUndefined(a, x, y) || hasUndefinedNeighbor(a, x, y);
	}

	private boolean isUndefined(int a, int x, int y) {
		return Float.isNaN(sourceGrid.valueAt(a, x, y));
	}

	private boolean hasUndefinedNeighbor(int a, int x, int y) {
		boolean debug = Horizon.debugFlag;
		// Bounds are clamped at the grid edges: with width 10, x = 9 gives i from 8 to 9, and x =
		// 0 gives i from 0 to 1.
		int x0 = (x == 0) ? 0 : x - 1;
		int x3 = (x == width - 1) ? x : x + 1;
		int y0 = (y == 0) ? 0 : y - 1;
		int y3 = (y == height - 1) ? y : y + 1;
		for (int i = x0; i <= x3; i++) {
			for (int j = y0; j <= y3; j++) {
				// The centre cell is skipped here because isCandidate already tested it.
				if (((i != x) || (j != y)) && isUndefined(a, i, j))
					return true;
				// With Horizon.debugFlag set, only the first neighbour position is checked.
				if (debug)
					break;
			}
			if (debug)
				break;
		}
		// The slices on either side along the first axis count as neighbours, kept within 0 and
		// depth - 1.
		if ((a > 0) && (isUndefined(a - 1, x, y)))
			return true;
		if ((a < depth - 1) && (isUndefined(a + 1, x, y)))
			return true;
		return false;
	}
}
