/*
 * Result whose function returns its input grid unchanged; its input and output series are null.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;

import fj.F4;

final class IdentityProcessResult implements ProcessResult {
	IdentityProcessResult() {
		super();
	}

	@Override
	public F4 getFunction() {
		return new PassThroughFunction(this);
	}

	@Override
	public Series getInput() {
		return null;
	}

	@Override
	public Series getOutput() {
		return null;
	}
}
