package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.util.ValueWrapper;

/** The picks of 2D lines shown as line gathers (SampleLineGathers by line name); its values come from the pick model only. */
class ReadOnlyGathersProduct extends Volume2DGathersProduct {
    final RMOModel owner;

    ReadOnlyGathersProduct(RMOModel owner, VolumeViewModel model, ValueWrapper gathers) {
        super(model, gathers);
        // Stores the owning pick model; the gathers wrapper goes to the base product unchanged.
        this.owner = owner;
    }
}
