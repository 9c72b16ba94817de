package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SampleStore;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class ProductFactoryTask extends ActionBase {
	final AbstractProductModel model;

	ProductFactoryTask(AbstractProductModel model,
			ChangeSource[] dependencies) {
		super(dependencies);
		this.model = model;
	}

	protected SampleStore computeSmoother() {
		return AbstractProductModel.createStatistics(this.model, (Map) this.model.mapD.getValue(), (Map) this.model.mapE.getValue(), (Map) this.model.mapH.getValue(), (Map) this.model.mapI.getValue(), this.model.sampleEDirty, this.model.sampleIDirty);
	}

	@Override
	protected Object compute() {
		return computeSmoother();
	}
}
