/*
 * Turns a ValueWrapper's valuesEqual test into a two-argument F2, so equality can be passed where
 * a function is expected; f just calls apply.
 */
package com.valrinix.util;

import fj.F2;

final class Func2Adapter
	implements F2
{
	final ValueWrapper source;

	Func2Adapter(ValueWrapper valuesource)
	{
		source = valuesource;
	}

	public Boolean apply(Object obj, Object obj1)
	{
		return source.valuesEqual(obj, obj1);
	}

	@Override
	public Object f(Object obj, Object obj1)
	{
		return apply(obj, obj1);
	}
}
