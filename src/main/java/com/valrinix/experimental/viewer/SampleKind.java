package com.valrinix.experimental.viewer;

/** What a depth layer's value mapping returns for a sample: the sample itself, stretched by the scale's function, or by its derivative. */
enum SampleKind {
	/**
	 * If code relies on ordinal(), the order matters, so add new kinds at the end.
	 */
	ORIGINAL_SAMPLES, STRETCHED_SAMPLES, STRETCHED_DERIVATIVES
}
