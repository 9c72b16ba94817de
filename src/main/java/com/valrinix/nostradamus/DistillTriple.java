/*
 * Holds two colour ranges and a colour map as a Functional Java P3, so the triple can be passed
 * wherever a P3 is expected. _1, _2 and _3 return the first, second and third value through the
 * getters.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ColorRange;

import fj.P3;

import java.util.Map;

class DistillTriple extends P3
{
	final ColorRange first;

	final ColorRange second;

	final Map third;

	final GradientTask owner;

	DistillTriple(final GradientTask gradientTask, final ColorRange colors1,
			final ColorRange colors2, final Map colorMap)
	{
		owner = gradientTask;
		first = colors1;
		second = colors2;
		third = colorMap;
	}

	public ColorRange getFirst()
	{
		return first;
	}

	public ColorRange getSecond()
	{
		return second;
	}

	public Map getThird()
	{
		return third;
	}

	@Override
	public Object _3()
	{
		return getThird();
	}

	@Override
	public Object _2()
	{
		return getSecond();
	}

	@Override
	public Object _1()
	{
		return getFirst();
	}
}
