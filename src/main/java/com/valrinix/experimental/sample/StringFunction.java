package com.valrinix.experimental.sample;

import fj.F;

/**
 * fj function turning a LinearAxis into its toString text. Any other argument fails the cast with
 * ClassCastException.
 */
final class StringFunction implements F
{
	public String format(LinearAxis curve)
	{
    	return curve.toString();
    }

	@Override
	public Object f(Object curve)
	{
    	return format((LinearAxis) curve);
    }

	}
