/*
 * Immutable record of one computation: the MediumPropertyCache that ran it, the LithologyLabel
 * input and the resulting MediumProperties.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.LithologyLabel;

final class TaskResult {

	final MediumPropertyCache owner;
	final LithologyLabel input;
	final MediumProperties output;

	public TaskResult(MediumPropertyCache owner, LithologyLabel t0, MediumProperties t2) {
		super();
		this.owner = owner;
		this.input = t0;
		this.output = t2;
	}

}
