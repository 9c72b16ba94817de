package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.F;
import fj.P2;

/**
 * Reads an axis from its text (see {@link LinearAxis#parse}) in the default coordinate system; null if the
 * text is no axis.
 */
final class StringParser implements F
{
	@Override
	public Object f(Object text)
	{
		// Uses CurveProvider.DEFAULT; a failed parse gives null, as in ProviderLookupFunction.
		P2 parsed = LinearAxis.parse(CurveProvider.DEFAULT, (String) text);
		return ((Boolean) parsed._1()).booleanValue() ? parsed._2() : null;
	}
}
