package com.valrinix.util;

/**
 * The change sources a view depends on, as one source that fires when any of them changes: a
 * {@link ChainedObservable} under the name the viewer's CurveSet gives it.
 */
public class DependencySet extends ChainedObservable {

	public DependencySet(ChangeSource[] sources) {
		// One source standing for all the given ones.
		super(sources);
	}
}
