package com.valrinix.earth.well;

import com.valrinix.util.ObservableValue;

/** A well's display settings, under the names the well loaders set them: visibility, surface location, datum (reference height) and depth range. */
public class WellDisplay {
    public final ObservableValue visible, location, size, range;

    WellDisplay(WellBase well) {
        visible = well.visibleFlag;
        location = well.viewModel.location;
        // size holds the datum offset, not a size; loaders set the datum through it.
        size = well.viewModel.datumOffset;
        range = well.model.range;
    }
}
