package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SubSeries2;

/**
 * An experimental implementation of {@link com.valrinix.experimental.sample.SubSeries2}
 * used to expose a {@link com.valrinix.experimental.seismic.brick.BrickTrace} as a 2D
 * grid or a 2D sub-grid.
 */
class BrickTraceView extends SubSeries2
{
	/**
	 * Keeps the trace that the view wraps, apart from the grid passed to the superclass.
	 */
	final BrickTrace brick;

	BrickTraceView(BrickTrace brick, Grid2D samples, int k0, int n)
	{
		super(samples, k0, n);
		this.brick = brick;
	}

	@Override
	public Grid2D copy()
	{
		// Copies the samples out, so the copy no longer reads through the brick cache.
		return FloatSeries.copyOf(this);
	}
}
