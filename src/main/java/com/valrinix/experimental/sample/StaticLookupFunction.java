package com.valrinix.experimental.sample;

import fj.F;

/**
 * Gives the description of an axis (see {@link AbstractAxis#describe}).
 */
final class StaticLookupFunction implements F
{
	@Override
	public Object f(Object axis)
	{
		// Null stays null; anything other than a Series fails the cast.
		return axis == null ? null : AbstractAxis.describe((Series) axis);
	}
}
