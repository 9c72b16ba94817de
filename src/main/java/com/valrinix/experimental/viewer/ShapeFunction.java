package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import java.awt.Shape;

/**
 * A simple function which turns a grid into a Shape.
 */
class ShapeFunction implements F<Grid2D, Shape>
{
	final WellCurveRenderer owner;

	ShapeFunction(WellCurveRenderer owner)
	{
		this.owner = owner;
	}

	/** For a shape layer: the grid as a line through its samples (AbstractPathLayer.toPath). */
	ShapeFunction(AbstractShapeLayer layer)
	{
		this.owner = null;
	}

	public Shape toShape(Grid2D grid)
	{
		if (owner == null)
			return grid == null ? null : AbstractPathLayer.toPath(grid);
		return owner.buildBand(grid);
	}

	@Override public Shape f(Grid2D grid)
	{
		return toShape(grid);
	}
}
