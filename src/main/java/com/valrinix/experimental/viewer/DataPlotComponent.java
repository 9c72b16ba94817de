/*
 * Keeps one renderer per viewer item in the controller's model list. Each renderer is a
 * SampleLayerRenderer that pairs the item with a renderer taken from the shared WeakRendererCache.
 * The constructor assigns rendererCache before calling notifyChanged, so createRenderer already
 * has the cache if that call creates items.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;

/**
 * Seismic data view.
 */
public class DataPlotComponent extends ViewerItemManager {

    private final WeakRendererCache rendererCache;

    public DataPlotComponent(SeismicViewerModel controller, ViewModelBase viewModel, WeakRendererCache rendererCache) {
        super(viewModel, controller.models);
        this.rendererCache = rendererCache;
        notifyChanged();
    }

    protected OverlayRenderer2 createRenderer(BaseViewerModel source) {
        return new SampleLayerRenderer(model, source, rendererCache.getRenderer(source));
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        // Every item is cast to BaseViewerModel; an item of another type throws
        // ClassCastException.
        return createRenderer((BaseViewerModel) item);
    }

}
