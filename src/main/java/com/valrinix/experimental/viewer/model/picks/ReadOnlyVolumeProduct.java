package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.ValueWrapper;

/** The picks of a 3D survey shown as a gathers volume (PickVolume4D); its values come from the pick model only. */
class ReadOnlyVolumeProduct extends Volume4DProduct {
    final RMOModel owner;

    ReadOnlyVolumeProduct(RMOModel owner, VolumeModel model, ValueWrapper volume) {
        super(model, volume);
        // Stores the owning pick model; the volume wrapper goes to the base product unchanged.
        this.owner = owner;
    }
}
