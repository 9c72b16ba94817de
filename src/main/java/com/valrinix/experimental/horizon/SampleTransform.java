/*
 * Maps a position against a grid; IDENTITY returns the position unchanged.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.sample.Grid2D;

public interface SampleTransform
{
	double transform(Grid2D data, double newX);

	SampleTransform IDENTITY = new IdentityTransform();
}
