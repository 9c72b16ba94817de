package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;

/** The section a {@link SampleViewer} samples along the controller's lines; EMPTY when there is nothing to draw. */
public class SampleResult implements SampleProvider {

	/**
	 * EMPTY holds a null sample; test the sample itself, not only identity with EMPTY.
	 */
	public static final SampleResult EMPTY = new SampleResult(null);

	public final DataVolume sample;

	/**
	 * Package-private, so only this package creates results.
	 */
	SampleResult(DataVolume sample) {
		this.sample = sample;
	}
}
