/*
 * Function object that maps a DataVolume to the result of its compact() call; the HorizonRenderer
 * owner is kept but not read.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;

import fj.F;

class SampleLoader implements F {

	SampleLoader(final HorizonRenderer displaySample) {
		this.owner = displaySample;
	}

	public DataVolume loadSample(final DataVolume datavolume) {
		return datavolume.compact();
	}

	@Override
	public Object f(final Object obj) {
		return loadSample((DataVolume) obj);
	}

	final HorizonRenderer owner;
}
