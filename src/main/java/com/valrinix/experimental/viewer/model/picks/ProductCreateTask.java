/*
 * Action that is driven by its dependencies and rebuilds a model's sample map. compute reads the
 * model's primary surface and the gather product's volume. It then passes the surface, a fresh
 * discrete set from createDiscreteSet, maps D and H, and their dirty flags to
 * AbstractProductModel.buildSampleMap.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SampleMap;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class ProductCreateTask extends ActionBase {
	final GatherSetProduct gatherProduct;
	final AbstractProductModel model;

	ProductCreateTask(AbstractProductModel model, ChangeSource[] dependencies,
			GatherSetProduct gatherProduct) {
		super(dependencies);
		this.model = model;
		this.gatherProduct = gatherProduct;
	}

	protected SampleMap computeSampleMap() {
		Surface primary = (Surface) this.model.primaryComputation.getValue();
		VolumeProduct volume = (VolumeProduct) this.gatherProduct.volumeParam.getValue();
		// If either the surface or the volume is null, the result is null rather than an
		// exception. The volume is only checked here, never passed on.
		return (primary == null) || (volume == null) ? null : AbstractProductModel.buildSampleMap(this.model, primary, this.model.createDiscreteSet(), (Map) this.model.mapD.getValue(), (Map) this.model.mapH.getValue(), this.model.sampleDDirty, this.model.sampleHDirty);
	}

	@Override
	protected Object compute() {
		return computeSampleMap();
	}
}
