package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;

import fj.F4;

/**
 * Result of a {@link ProcessFactory}: an input and an output
 * {@link Series} and the function to apply.
 */
public interface ProcessResult {
	/**
	 * Shared instances, so callers may compare against them by identity.
	 */
	public static final ProcessResult NULL_RESULT = new NullProcessResult();
	public static final ProcessResult IDENTITY_RESULT = new IdentityProcessResult();

	public Series getInput();

	public Series getOutput();

	public F4 getFunction();
}
