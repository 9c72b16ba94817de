/*
 * Maps a LayerSpec to its label as an fj function; any other input fails the cast.
 */
package com.valrinix.earth;

import fj.F;

final class ProductNameFunction implements F
{
	public String getName(LayerSpec spec)
	{
		return spec.getLabel();
	}

	@Override
	public Object f(Object a)
	{
		return getName((LayerSpec) a);
	}
}
