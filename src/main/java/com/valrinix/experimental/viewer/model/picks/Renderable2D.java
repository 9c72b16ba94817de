package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ValueWrapper;

/** A map of one attribute of the model's picks (its weight of each pick); on the given sampling when one is given. */
abstract class Renderable2D extends VolumeProductFactory2 {
	final Series sampling;

	Renderable2D(RMOModel owner, ValueWrapper source, Series sampling) {
		super(owner, source);
		this.sampling = sampling;
	}

	protected abstract float getAttribute(AbstractRecord record);

	@Override
	protected float weightOf(AbstractRecord record) {
		// A pick's weight is exactly the attribute the subclass reads from it.
		return getAttribute(record);
	}

	@Override
	protected Series createAxis(com.valrinix.experimental.VolumeView capture) {
		// A given sampling replaces the axis the base class would build from the capture.
		return sampling == null ? super.createAxis(capture) : sampling;
	}
}
