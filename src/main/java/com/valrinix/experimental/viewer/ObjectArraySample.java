package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

/** The samples of a {@link SampleViewer} held in an array, one per position of the axis (null where there is none). */
class ObjectArraySample extends SampleView {

	private final Object[] values;

	ObjectArraySample(SampledAxis axis, Object[] values) {
		super(axis);
		this.values = values;
	}

	@Override
	public Object get(int i) {
		// A position outside the array reads as no sample instead of throwing. For example,
		// get(-1) and get(values.length) both give null.
		return i < 0 || i >= values.length ? null : values[i];
	}
}
