package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * Maps a grid to a model using the shared model type of {@link WellPropertyModel}.
 */
class WellModelMapper implements F
{
	final WellPropertyModel owner;
	
	WellModelMapper(final WellPropertyModel owner)
	{
		this.owner = owner;
	}

	public Evaluable toModel(final Grid2D g2d)
	{
		return WellPropertyModel.modelType.toFunction(g2d);
	}

	@Override
	public Object f(Object o)
	{
		return toModel((Grid2D) o);
	}
}
