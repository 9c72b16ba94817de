/*
 * Builds the overlay renderer for each file-based viewer item, choosing its class by the product's
 * runtime type. Shape files get a shape overlay, point files a point layer, and horizon images an
 * image layer, while any other product gets null. The settings given to the base are read back
 * from the inherited model field for each renderer. The constructor hands settings and the seismic
 * catalog to the base and notifies listeners once.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.FileBasedProduct;
import com.valrinix.experimental.viewer.model.HorizonImage;
import com.valrinix.experimental.viewer.model.PointFileModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class FileProductLayerManager extends ViewerItemManager {
    public FileProductLayerManager(final SeismicViewerModel seismicViewerModel, final ViewerSettings viewerSettings) {
        super(viewerSettings, seismicViewerModel.getSeismicCatalog());
        this.notifyChanged();
    }

    protected OverlayRenderer2 createPainter(final FileBasedProduct fileBasedProduct) {
        if (fileBasedProduct instanceof ShapeFileModel) {
            // The checks run in this order, so a product matching more than one type gets the
            // first renderer that fits.
            return new ShapeFileOverlay((ViewerSettings)this.model, (ShapeFileModel)fileBasedProduct);
        }
        if (fileBasedProduct instanceof PointFileModel) {
            return new PointLayer((ViewerSettings)this.model, (PointFileModel)fileBasedProduct);
        }
        if (fileBasedProduct instanceof HorizonImage) {
            return new ImageLayerRenderer((ViewerSettings)this.model, (HorizonImage)fileBasedProduct);
        }
        // Any other product type gets no renderer.
        return null;
    }

    @Override
    protected OverlayRenderer2 createItem(final ViewerItem viewerItem) {
        // Items that are not FileBasedProduct fail this cast.
        return this.createPainter((FileBasedProduct)viewerItem);
    }
}
