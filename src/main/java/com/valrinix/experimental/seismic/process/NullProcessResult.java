/*
 * Result whose function returns null for any input; its input and output series are null too.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;

import fj.F4;

final class NullProcessResult implements ProcessResult {
	NullProcessResult() {
		super();
	}

	@Override
	public F4 getFunction() {
		return new NullResultFunction(this);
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
