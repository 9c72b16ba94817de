/*
 * A Thunk whose value is a four-argument function applied to the current values of four
 * ValueSources. The constructor passes the name, equality, executor, flags, dispatch mode and
 * change sources on to Thunk. compute reads every source each time it is called, so the result
 * matches what the sources hold at that moment.
 */
package com.valrinix.util;

import fj.F4;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class Lazy4Cell extends Thunk
{
	final F4 function;
	final ValueSource source1;
	final ValueSource source2;
	final ValueSource source3;
	final ValueSource source4;
	final TaskBuilder builder;

	Lazy4Cell(TaskBuilder taskbuilder, String s, Equal equal, Executor executor, boolean flag, boolean flag1, DispatchMode dispatchmode, ChangeSource achangesource[], F4 f4, 
			ValueSource valuesource, ValueSource valuesource1, ValueSource valuesource2, ValueSource valuesource3)
	{
		super(s, equal, executor, flag, flag1, dispatchmode, achangesource);
		builder = taskbuilder;
		function = f4;
		source1 = valuesource;
		source2 = valuesource1;
		source3 = valuesource2;
		source4 = valuesource3;
	}

	@Override
	protected Object compute()
	{
		// The sources are read in order, 1 to 4, and passed to the function in that order.
		return function.f(source1.getValue(), source2.getValue(), source3.getValue(), source4.getValue());
	}
}
