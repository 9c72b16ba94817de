package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.DataVolume;

/** The volume a {@link VolumeSampleLoader} loads for the bounding box, with the space it is drawn in; EMPTY when none. */
public class VolumeSampleResult implements SampleProvider {

	/**
	 * The one shared empty result, with both fields null.
	 */
	public static final VolumeSampleResult EMPTY = new VolumeSampleResult(null, null);

	public final DataVolume sample;
	public final AxisSpec space;

	private VolumeSampleResult(DataVolume sample, AxisSpec space) {
		this.sample = sample;
		this.space = space;
	}

	static VolumeSampleResult create(DataVolume sample, AxisSpec space) {
		// A null volume always gives EMPTY, and its space is dropped, so callers may test for
		// EMPTY with ==.
		return sample == null ? EMPTY : new VolumeSampleResult(sample, space);
	}
}
