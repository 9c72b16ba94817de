/*
 * A function that casts its argument to ExtremaModel and returns that model's endSignal value
 * wrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductSourceExtractor
	implements F
{

	ProductSourceExtractor()
	{
	}

	public ValueWrapper extractSource(ExtremaModel properties)
	{
		return properties.endSignal;
	}

	@Override
	public Object f(Object obj)
	{
		return extractSource((ExtremaModel)obj);
	}
}
