/*
 * Exposes an AttributeSampler as a two-variable rectangle function by reading the first element of
 * the sampler's cached row at each point.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AbstractRectangleFunction;
import com.valrinix.experimental.seismic.DefaultNamedUnit;

class DelegatingEvaluator extends AbstractRectangleFunction
{
	final AttributeSampler delegate;
	
	DelegatingEvaluator(AttributeSampler sampler, FormatType formatType, NamedSelector namedSelector, DefaultNamedUnit defaultNamedUnit)
	{
		super(formatType, namedSelector, defaultNamedUnit);
		delegate = sampler;
	}

	@Override
	public double valueAt(double x, double y)
	{
		return delegate.getCachedRow(x, y)[0];
	}

	@Override
	public float valueAt(float x, float y)
	{
		// The float overload widens the coordinates and narrows the double result, so both
		// overloads agree up to float precision.
		return (float) valueAt((double) x, (double) y);
	}
}
