package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Well;

/**
 * A well with its data as the viewer shows it.
 */
public class WellDataViewModel extends BaseViewerModel {
    /** The well's curve model in the viewer, its curves labelled with this item's name. */
    private final WellLogModel wellModel;

    public WellDataViewModel(SeismicViewerModel viewerModel, Well well) {
        wellModel = new WellLogModel(viewerModel, well, name);
    }

    public WellLogModel getWellModel() {
        return wellModel;
    }
}
