/*
 * A function that returns its argument, or a fixed default when the argument is null. For example,
 * with default 0, f(null) gives 0 and f(5) gives 5.
 */
package com.valrinix.util;

import fj.F;

class DefaultValueFunction
	implements F
{
	final Object defaultValue;
	final TaskBuilder builder;

	DefaultValueFunction(TaskBuilder taskbuilder, Object obj)
	{
		builder = taskbuilder;
		defaultValue = obj;
	}

	@Override
	public Object f(Object obj)
	{
		return obj == null ? defaultValue : obj;
	}
}
