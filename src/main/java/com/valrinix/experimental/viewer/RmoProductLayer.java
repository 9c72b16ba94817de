/*
 * Keeps one TraceDisplayLayer per pick product in the seismic model, built from the view model and
 * the product. Items are cast to RMOProduct, so an item of another type fails with a
 * ClassCastException. notifyChanged runs once the base class holds the model and the list.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

public class RmoProductLayer extends ViewerItemManager {
    public RmoProductLayer(com.valrinix.experimental.viewer.model.SeismicViewerModel seismicModel, com.valrinix.experimental.viewer.model.ViewModelBase viewModel) {
        super(viewModel, seismicModel.getPicks());
        notifyChanged();
    }

    protected OverlayRenderer2 createLayer(RMOProduct product) {
        return new TraceDisplayLayer(model, product);
    }

    @Override
    protected OverlayRenderer2 createItem(com.valrinix.experimental.viewer.model.ViewerItem item) {
        return createLayer((RMOProduct) item);
    }
}
