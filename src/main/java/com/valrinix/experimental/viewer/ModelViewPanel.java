package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;

/**
 * Creates image painters for the models of a viewer model.
 */
public class ModelViewPanel extends ViewerItemManager {
    private final WeakRendererCache factory;

    /** Binds to the model list of the supplied viewer model. */
    public ModelViewPanel(SeismicViewerModel model, ViewModelBase viewModel, WeakRendererCache factory) {
        super(viewModel, model.getModelList());
        this.factory = factory;
        // Model changes also rebuild the item views.
        viewModel.modelChanges.addListener(itemListener);
        rebuildViews();
    }

    protected OverlayRenderer2 createView(BaseViewerModel model) {
        // The renderer comes from the shared cache, keyed by the model.
        return new ImagePainter(this, viewModel, model, factory.get(model));
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) { return createView((BaseViewerModel) item); }
}
