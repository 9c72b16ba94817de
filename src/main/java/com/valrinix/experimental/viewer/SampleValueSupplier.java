/*
 * Value source that computes a 2D sample grid for a volume link pair each time its value is read.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValueSource;

class SampleValueSupplier implements ValueSource {

	SampleValueSupplier(final VolumeLinkPair customPresenter) {
		this.customPresenter = customPresenter;
	}

	public Grid2D getSample() {
		// Recomputed on every call from the first source's right binding; nothing is cached.
		return VolumeLinkPair.sampleForViewLine(this.customPresenter,
				VolumeLinkPair.firstSourceOf(customPresenter).rightBinding);
	}

	@Override
	public Object getValue() {
		return getSample();
	}

	final VolumeLinkPair customPresenter;
}
