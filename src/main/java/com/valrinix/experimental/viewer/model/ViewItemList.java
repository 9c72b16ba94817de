package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;

import java.util.List;

/** The session's data views (SeismicViewerModel.getItems), which also give the session's volume models. */
public class ViewItemList extends ItemList2 {
    private final SeismicViewerModel model;

    ViewItemList(SeismicViewerModel model) {
        this.model = model;
    }

    /**
     * Volumes come from the session's volume models, not from this list's own items.
     */
    public List getVolumes() {
        return model.getVolumeModels().getItems();
    }
}
