package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.Well3;

/**
 * A well with its data as the viewer shows it.
 */
public class WellDataViewModel extends BaseViewerModel {
    /** The well's curve model in the viewer, its curves labelled with this item's name. */
    private final WellLogModel wellModel;
    /** wellModel, as the item name mapping reads its key (WellLogModel.dataKey). */
    public final WellLogModel model;
    /** The state the viewer shows the well in. */
    public final ViewState viewState = new ViewState();

    public WellDataViewModel(SeismicViewerModel viewerModel, Well well) {
        wellModel = new WellLogModel(viewerModel, well, name);
        model = wellModel;
    }

    /** A model over loaded well data, shown as a viewer well. */
    public WellDataViewModel(SeismicViewerModel viewerModel, Well3 data) {
        this(viewerModel, new Well(data));
    }

    public WellLogModel getWellModel() {
        return wellModel;
    }
}
