package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;

/**
 * Creates overlay renderers for the products of a viewer model, choosing the renderer
 * by product type.
 */
public class ProductViewPanel extends ViewerItemManager {

    /** Binds to the product list of the supplied viewer model. */
    public ProductViewPanel(SeismicViewerModel model, ViewModelBase viewModel) {
        super(viewModel, model.getProductList());
        // Views are built once here from the current product list.
        rebuildViews();
    }

    protected OverlayRenderer2 createView(ProductModel2 product) {
        // Section documents get an interactive line pick tool; every other product gets a plain
        // outline layer.
        return product instanceof SectionDocument ?
            new LinePickTool(viewModel, (SectionDocument)product) : new OutlineLayer(viewModel, product);
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        // Every item in the product list must be a ProductModel2, or the cast throws.
        return createView((ProductModel2)item);
    }

}
