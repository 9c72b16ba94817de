package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F3;

import java.util.Collections;
import java.util.Map;

/**
 * The product's input as views by line name: a 4D volume (on the chosen inline and crossline
 * samplings) under "", or each line's gathers under the line's name.
 */
class MapBuilderFunction implements F3 {
	final GatherSetProduct owner;

	MapBuilderFunction(GatherSetProduct owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object volume, Object sx, Object sy) {
		// A volume is remapped onto the sx and sy samplings and keyed by the empty name.
		if (volume instanceof Volume4D)
			return Collections.singletonMap("", new VolumeProductMapper(owner).mapVolume((Volume4D) volume, (Series) sx, (Series) sy));
		// Any other input gives null; sx and sy are used only for a volume.
		return volume instanceof Map ? new ProductMapCombiner(owner).combine(null, (Map) volume) : null;
	}
}
