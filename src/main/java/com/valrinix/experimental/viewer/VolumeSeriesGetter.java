/*
 * An fj function that maps each Volume to the Series returned by its getSecondaryAxis.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.sample.Series;

import fj.F;

class VolumeSeriesGetter implements F {

	final DisplaySettingsPanel owner;

	VolumeSeriesGetter(final DisplaySettingsPanel _outer) {
		owner = _outer;
	}

	public Series getVolumeSamples(Volume volume) {		
		// Gives the volume's sample series.
		return volume.getSecondaryAxis();
	}

	@Override
	public Object f(Object o) {
		// A non-Volume argument throws ClassCastException; null gets past the cast but fails in
		// getVolumeSamples.
		return getVolumeSamples((Volume) o);
	}

}
