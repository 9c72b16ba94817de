/*
 * Mapper2 implementation that builds a fresh SliceRenderer for each DataViewModel. Each renderer
 * also gets the grid layer, the volume model and the presenter's owner and volume given to the
 * constructor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.DataViewModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

class ModelFactory implements Mapper2<DataViewModel> {

	@Override
	public AbstractGLViewer createRenderer(DataViewModel data) {
        SliceRenderer sr = new SliceRenderer(v, SeismicViewerPresenter.getOwner(viewer), SeismicViewerPresenter.getVolume(viewer), data, model);
		return sr;
	}

	ModelFactory(SeismicViewerPresenter vl, GLGridLayer viewModel, VolumeModel model) {
		this.viewer = vl;
		this.v = viewModel;
		this.model = model;
	}

	final SeismicViewerPresenter viewer;
	final GLGridLayer v;
	final VolumeModel model;
}
