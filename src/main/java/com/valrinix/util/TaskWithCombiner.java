/*
 * Computes a value by applying a three-argument function to the current values of three sources.
 * The name, equality, executor, dispatch and dependency settings go to the superclass.
 */
package com.valrinix.util;

import fj.F3;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class TaskWithCombiner extends Thunk
{
TaskWithCombiner(TaskBuilder owner, String name, Equal equal, Executor executor, boolean captureInitial, boolean immediateBinding, DispatchMode dispatch, ChangeSource[] dependsOn,
	F3 combiner, ValueSource first, ValueSource second, ValueSource third)
{	super(name, equal, executor, captureInitial, immediateBinding, dispatch, dependsOn);
	this.owner=owner;
	this.combiner=combiner;

	this.first=first;
	this.second=second;
	this.third=third;
}
/**
 * Each source is read at the moment of computing, in the order first, second, third, so the result
 * reflects their values at that time.
 */
protected Object compute() { return combiner.f(first.getValue(), second.getValue(), third.getValue()); }
//--------------------------------------------------------------------------------------------------
final F3 combiner;
final ValueSource first;
final ValueSource second;
final ValueSource third;

final TaskBuilder owner;
}
