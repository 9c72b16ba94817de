/*
 * Lazy value computed by applying a function, itself read from a value source, to another source's
 * current value.
 */
package com.valrinix.util;

import fj.F;

final class LazyApply extends ActionBase {

	LazyApply(ChangeSource[] dependencies, ValueSource function, ValueSource value) {
		super(dependencies);
		this.function = function;
		this.arg = value;
	}

	final ValueSource function;
	final ValueSource arg;

	@Override
	protected Object compute() {
		// A function value that is not an F fails with ClassCastException.
		return ((F) function.getValue()).f(arg.getValue());
	}

	@Override
	public Thunk filter(F predicate) {
		return super.mapWith2(predicate);
	}

	@Override
	public Thunk map(F transformation) {
		return super.map3(transformation);
	}
}
