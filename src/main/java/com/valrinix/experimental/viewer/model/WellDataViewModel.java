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
    /** The curve model picked out on the well (selection), as the well selection model reads it. */
    public final com.valrinix.util.ObservableValue wellSelection = selection;

    /** The checks a well must pass to be shown (the default well requirements). */
    public static final com.valrinix.earth.well.WellRule[] requiredDataTypes = com.valrinix.earth.well.WellDefaults.DEFAULT_REQUIREMENTS;

    public WellDataViewModel(SeismicViewerModel viewerModel, Well well) {
        // Given this item's name, so the curve model's curves carry it.
        wellModel = new WellLogModel(viewerModel, well, name);
        // The same object as wellModel.
        model = wellModel;
        // The base model's cache holds the curve model as one of its items.
        getCache().addItem(wellModel);
    }


    /** A model over loaded well data, shown as a viewer well. */
    public WellDataViewModel(SeismicViewerModel viewerModel, Well3 data) {
        // Loaded data are wrapped in a new Well each time, so two models over the same data get
        // separate wells.
        this(viewerModel, new Well(data));
    }

    /** Its name, as the viewer panel titles its series task. */
    public String getDisplayName() {
        return getName();
    }

    /** The well's log model (getWellModel) as the source of a change event, as the well viewer panel looks up its mnemonics. */
    public javax.swing.event.ChangeEvent getLogSelection() {
        // A new event each call, its source the curve model.
        return new javax.swing.event.ChangeEvent(wellModel);
    }

    public WellLogModel getWellModel() {
        return wellModel;
    }

    /** The well's curve models (its one, getWellModel). */
    public java.util.List<WellLogModel> getWells() {
        // Always exactly one element, and the list cannot be changed.
        return java.util.Collections.singletonList(wellModel);
    }

    /** Its logs (getWells), as the well-tie panel reads the first one's well. */
    public java.util.List<WellLogModel> getLogs() {
        return getWells();
    }
    /** The curve names (mnemonics, sorted) of the log the given value holds (an earth.well.log.Well); none without a log. */
    public com.valrinix.util.ObservableList getCurveForSample(com.valrinix.util.ValueWrapper log) {
        // TreeSet sorts the identifiers and drops duplicates; a null log gives an empty list.
        return com.valrinix.util.ObservableList.writeFileBinding(log.map((fj.F) l -> l == null ? new java.util.ArrayList()
            : new java.util.ArrayList(new java.util.TreeSet(((com.valrinix.earth.well.log.Well) l).getIdentifiers()))));
    }
}
