/*
 * Gives ViewerItemManager the viewer model's result models and turns each element into an overlay.
 * createItem casts the element to RMOProduct, asks the model, cast to ProductDataSource, to open
 * it, and wraps the opened data in a CurveLayer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductDataSource;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

/**
 * Creates a curve layer for each RMO product that has data.
 */
public class ProductLayer extends ViewerItemManager {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugFlag;
    public static boolean enabled;
    public static boolean lazyMode;
    public static boolean skipInit;
    public static boolean controlFlag;


    public ProductLayer(SeismicViewerModel seismicModel, ViewModelBase viewModel) {
        super(viewModel, seismicModel.getResultModels());
        notifyChanged();
    }

    protected OverlayRenderer2 createProductLayer(RMOProduct product) {
        // The fully qualified name is needed because this class is also called ProductLayer.
        com.valrinix.experimental.viewer.model.ProductLayer data = ((ProductDataSource) model).openProduct(product);
        // Returns null when opening the product gives no data, so callers must accept a null
        // overlay.
        if (data == null)
            return null;
        return new CurveLayer(model, product, data);
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem element) {
        // A non-RMOProduct element fails here with ClassCastException.
        return createProductLayer((RMOProduct) element);
    }
}
