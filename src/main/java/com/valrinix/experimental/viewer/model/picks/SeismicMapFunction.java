package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.Collections;
import java.util.Map;

/** The product's input as views by line name: a 4D volume under "", or each line's gathers under the line's name. */
class SeismicMapFunction implements F {
	final GatherSampleProduct owner;

	SeismicMapFunction(GatherSampleProduct owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object volume) {
		// A 3D volume is wrapped without remapping and keyed by the empty name.
		if (volume instanceof Volume4D)
			return Collections.singletonMap("", VolumeView.fromVolume((Volume4D) volume));
		// A map goes through the combiner; any other input gives null.
		return volume instanceof Map ? new ProductMapCombiner(owner).combine(null, (Map) volume) : null;
	}
}
