/*
 * Callable that computes properties for one LithologyLabel by calling its MediumPropertyCache's
 * computeProperties. call returns that TaskResult, and any exception passes through unchanged.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.LithologyLabel;

import java.util.concurrent.Callable;

class ResultTask implements Callable {

	final MediumPropertyCache owner;
	final LithologyLabel input;

	ResultTask(MediumPropertyCache manager, LithologyLabel ray) {
		this.owner = manager;
		this.input = ray;
	}

	@Override
	public Object call() throws Exception {
		return execute();
	}

	public TaskResult execute() throws Exception {
		return owner.computeProperties(input);
	}

}
