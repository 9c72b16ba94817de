/*
 * A property whose conversion step passes each Float through the settings' convertValue. That
 * method clamps the value into the scale-to-limit range and returns null for null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;

class UnitConversionFilter extends Property
{

	UnitConversionFilter(SliceSettings sliceosition, String s)
	{
		super(s);
		scale = sliceosition;
	}

	protected Float scaleValue(Float float1)
	{
		return scale.convertValue(float1);
	}

	@Override
	protected Object convert(Object obj)
	{
		return scaleValue((Float)obj);
	}

	final SliceSettings scale;
}
