/*
 * Wraps an F2 so that a null in either argument gives null without calling the wrapped function.
 */
package com.valrinix.util;

import fj.F2;

final class NullSafeFunction2
	implements F2
{
	final F2 function;

	NullSafeFunction2(F2 f2)
	{
		function = f2;
	}

	@Override
	public Object f(Object obj, Object obj1)
	{
		return obj != null && obj1 != null ? function.f(obj, obj1) : null;
	}
}
