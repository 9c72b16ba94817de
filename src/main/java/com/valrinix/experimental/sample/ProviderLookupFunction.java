package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.F;
import fj.P2;

/**
 * Reads an axis from its text (see {@link LinearAxis#parse}) in the coordinate system given; null if the
 * text is no axis.
 */
final class ProviderLookupFunction implements F
{
	final CurveProvider provider;

	ProviderLookupFunction(CurveProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public Object f(Object text)
	{
		// The first part of the pair tells whether the text parsed; anything other than a String
		// fails the cast.
		P2 parsed = LinearAxis.parse(provider, (String) text);
		// A failed parse gives null, never a half-read axis.
		return ((Boolean) parsed._1()).booleanValue() ? parsed._2() : null;
	}
}
