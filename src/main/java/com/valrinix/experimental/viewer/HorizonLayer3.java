/*
 * Keeps one overlay per item in the seismic model's layer items, each a PathEditor built from the
 * settings model and the item. Items are cast to SeismicSelectionModel on the way in.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
public class HorizonLayer3 extends ViewerItemManager {
    public HorizonLayer3(com.valrinix.experimental.viewer.model.SeismicViewerModel seismicModel, com.valrinix.experimental.viewer.model.ViewerSettings settings) {
        super(settings, seismicModel.layerItems);
        // Called once the base class holds the settings and the item list.
        notifyChanged();
    }

    protected OverlayRenderer2 createLayer(com.valrinix.experimental.viewer.model.SeismicSelectionModel item) {
        return new PathEditor(
                (com.valrinix.experimental.viewer.model.ViewerSettings) model, item);
    }

    @Override
    protected OverlayRenderer2 createItem(com.valrinix.experimental.viewer.model.ViewerItem item) {
        // An item of any other type fails here with a ClassCastException.
        return createLayer((com.valrinix.experimental.viewer.model.SeismicSelectionModel) item);
    }
}
