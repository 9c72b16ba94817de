package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import java.awt.geom.Path2D;

/**
 * A simple function which turns a grid into a Path2D.
 */
class PathFunction implements F<Grid2D, Path2D>
{
	final AbstractPathLayer trace;

	PathFunction(AbstractPathLayer trace)
	{
		this.trace = trace;
	}

	public Path2D toPath(Grid2D grid)
	{
		return AbstractPathLayer.toPath(grid);
	}

	@Override public Path2D f(Grid2D grid)
	{
		return toPath(grid);
	}
}
