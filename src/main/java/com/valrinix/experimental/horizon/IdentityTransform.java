/*
 * SampleTransform that returns the requested position unchanged, never reading the grid.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.sample.Grid2D;

final class IdentityTransform implements SampleTransform
{
	@Override
	public double transform(Grid2D data, double newX)
	{
		return newX;
	}
}
