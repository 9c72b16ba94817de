/*
 * Six-argument function that computes a clamped display range. Each end takes the given Float when
 * its switch is on and otherwise the matching end of the first Range2, and is then held inside the
 * second Range2.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.DoubleRange;

import fj.F6;

class RangeClamp
	implements F6
{

	public DoubleRange clampRange(Boolean boolean1, Boolean boolean2, com.valrinix.util.Range2 Range2_1, Float float1, Float float2, com.valrinix.util.Range2 Range2_5)
	{
		double d1 = boolean1.booleanValue() ? float1.floatValue() : Range2_1.getMin();
		double d2 = boolean2.booleanValue() ? float2.floatValue() : Range2_1.getMax();
		// NaN also falls back to the outer limit. For example, with the lower switch off, the
		// upper switch on, a first range of 10..50, an upper value of 80 and limits of 0..60, the
		// result is 10..60.
		if (Double.isNaN(d1) || d1 < Range2_5.getMin())
			d1 = Range2_5.getMin();
		if (Double.isNaN(d2) || d2 > Range2_5.getMax())
			d2 = Range2_5.getMax();
		return new DoubleRange(d1, d2);
	}

	@Override
	public Object f(Object obj, Object obj1, Object obj2, Object obj3, Object obj4, Object obj5)
	{
		return clampRange((Boolean)obj, (Boolean)obj1, (com.valrinix.util.Range2)obj2, (Float)obj3, (Float)obj4, (com.valrinix.util.Range2)obj5);
	}

	RangeClamp(ViewerItem2 vi)
	{
		owner = vi;
	}

	final ViewerItem2 owner;
}
