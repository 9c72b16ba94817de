package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

import java.util.Map;

/** The attribute of the picks of a 3D survey (its sample map under "") as a volume over the survey's geometry. */
class Volume3DFactory implements F {
	final VolumeProductFactory2 owner;
	final VolumeModel model;

	Volume3DFactory(VolumeProductFactory2 owner, VolumeModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public Object f(Object samples) {
		// No samples gives no volume; otherwise only the entry under the empty name is used,
		// passed on as null when it is absent.
		return samples == null ? null : VolumeProductFactory2.volume3DOf(owner, model.getGeometry(), (UpdatableGenericSample2D) ((Map) samples).get(""));
	}
}
