/*
 * Function that builds a TraceMatch by comparing two grids over a range with compareWithSpectrum,
 * always passing true and then false as its two options.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.TraceMatch;
import com.valrinix.util.Range2;

import fj.F3;

class ViewerRangeFactory implements F3 {
	final WellViewModel model;

	ViewerRangeFactory(WellViewModel owner) {
		model = owner;
	}

	public TraceMatch createRange(Grid2D grid2d, Grid2D grid2d1, Range2 range2f) {
		return TraceMatch.compareWithSpectrum(grid2d, grid2d1, range2f, true, false);
	}

	@Override
	public Object f(Object obj, Object obj1, Object obj2)
	{
		return createRange((Grid2D)obj, (Grid2D)obj1, (Range2)obj2);
	}
}
