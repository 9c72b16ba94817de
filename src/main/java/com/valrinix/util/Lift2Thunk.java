/*
 * Thunk that applies a two-argument function, read from one value source, to the values of two
 * other sources. A null function or a null argument gives null, and when the function is null the
 * arguments are not read at all.
 */
package com.valrinix.util;

import fj.F2;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class Lift2Thunk extends Thunk {

	final ValueSource fnSource;
	final ValueSource argA;
	final ValueSource argB;
	final TaskBuilder options;

	Lift2Thunk(TaskBuilder options, String name, Equal equal, Executor executor, boolean cached, boolean eager, DispatchMode mode, ChangeSource[] sources, ValueSource fnSource, ValueSource argA, ValueSource argB) {
		super(name, equal, executor, cached, eager, mode, sources);
		this.options = options;
		this.fnSource = fnSource;
		this.argA = argA;
		this.argB = argB;
	}

	@Override
	protected Object compute() {
		F2 f = (F2)this.fnSource.getValue();
		if(f == null) {
			return null;
		} else {
			Object a = this.argA.getValue();
			Object b = this.argB.getValue();
			return a != null && b != null?f.f(a, b):null;
		}
	}

}
