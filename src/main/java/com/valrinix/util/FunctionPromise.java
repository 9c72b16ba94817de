/*
 * Action whose compute step applies the stored function to the source's current value; filter and
 * map delegate to ActionBase's mapWith2 and map3.
 */
package com.valrinix.util;

import fj.F;

final class FunctionPromise extends ActionBase
{
	final F function;
	final ValueWrapper source;

	FunctionPromise(ChangeSource[] prerequisites, F function,
			ValueWrapper source)
	{
		super(prerequisites);
		this.function = function;
		this.source = source;
	}

	@Override
	protected Object compute()
	{
		return function.f(source.getValue());
	}

	@Override
	public Thunk filter(F f)
	{
		return super.mapWith2(f);
	}

	@Override
	public Thunk map(F f)
	{
		return super.map3(f);
	}
}
