/*
 * Item manager that builds, for each viewer item of the seismic model's models, a
 * ViewerMouseHandler, using the renderer the weak renderer cache returns for that item.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;

public class SampleSeriesLayer extends ViewerItemManager {

	private final WeakRendererCache dataProvider;

	public SampleSeriesLayer(final SeismicViewerModel model, final ViewModelBase viewer, final WeakRendererCache dp) {
		super(viewer, model.models);
		dataProvider = dp;
		// Runs only after dataProvider is assigned, because createItem reaches it through
		// createSampleView.
		notifyChanged();
	}

	protected OverlayRenderer2 createSampleView(final BaseViewerModel item) {
		return new ViewerMouseHandler(model, item, dataProvider.getRenderer(item));
	}

	@Override
	protected OverlayRenderer2 createItem(final ViewerItem model) {
		// Assumes every item is a BaseViewerModel; any other item throws ClassCastException.
		return createSampleView((BaseViewerModel) model);
	}

}
