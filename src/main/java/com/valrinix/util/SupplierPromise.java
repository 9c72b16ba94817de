/*
 * Thunk whose compute step returns the ValueSource's current value, while caching, equality,
 * executor and notification behaviour come from the arguments passed on to the superclass.
 */
package com.valrinix.util;

import fj.pre.Equal;

import java.util.concurrent.Executor;

/**
 * <p>Promise whose value is computed by a supplier.</p>
 */
class SupplierPromise extends Thunk
{

	final ValueSource supplier;

	final TaskBuilder owner;

	SupplierPromise(TaskBuilder owner,
					String description, Equal equal,
					Executor executor, boolean preserveEvents,
					boolean fireNotification, DispatchMode defaultDispatchMode,
					ChangeSource[] observables, ValueSource supp)
	{
		super(description, equal, executor, preserveEvents,
				fireNotification, defaultDispatchMode,
				observables);

		this.owner = owner;
		this.supplier = supp;
	}

	@Override
	protected Object compute()
	{
		// Each call asks the supplier afresh; this class keeps no value of its own.
		return supplier.getValue();
	}
}
