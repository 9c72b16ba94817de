/*
 * Creates overlay renderers for the picks of a seismic viewer model. The constructor hands the
 * model's picks to ViewerItemManager and calls refresh. createItem casts each item to RMOProduct
 * and dispatches on its kind: a 4D gather set gets a CompositeViewModel, and any other gather set
 * gets a DataListLayer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

public class RmoRendererFactory extends ViewerItemManager {
    public RmoRendererFactory(SeismicViewerModel
                                      model, ViewerSettings base) {
        super(base, model.getPicks());
        refresh();
    }

    protected OverlayRenderer2 createRmoRenderer(RMOProduct item) {
        if (item instanceof GatherSetProduct) {
            GatherSetProduct gatherSet = (GatherSetProduct) item;
            if (gatherSet.isVolume4D()) {
                return new CompositeViewModel((ViewerSettings) this.model, gatherSet);
            } else {
                return new DataListLayer((ViewerSettings) this.model, gatherSet);
            }
        }

        // Products that are not gather sets get no renderer.
        return null;
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        return createRmoRenderer((RMOProduct) item);
    }


}
