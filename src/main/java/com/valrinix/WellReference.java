package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.Well3;

/** The well a WellModel2 defines: its straight well over the data made from the model's settings. */
class WellReference extends Well {
    final WellModel2 owner;

    WellReference(WellModel2 owner, Well3 data) {
        // The well is built over data; owner links it back to the WellModel2 that defines it.
        super(data);
        this.owner = owner;
    }
}
