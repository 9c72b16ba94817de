/*
 * A one-argument function that returns its Float argument doubled, so 1.5 becomes 3.0. A null
 * argument throws when it is unboxed.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class DoublingFunction
	implements F
{

	DoublingFunction(AbstractStyledLayer abstractstyledlayer)
	{
		owner = abstractstyledlayer;
	}

	public Float doubleValue(Float float1)
	{
		return Float.valueOf(float1.floatValue() * 2.0F);
	}

	@Override
	public Object f(Object obj)
	{
		return doubleValue((Float)obj);
	}

	final AbstractStyledLayer owner;
}
