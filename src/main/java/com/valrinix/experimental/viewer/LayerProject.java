package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.NamedRegistryItem;

import java.io.File;

/** The project folders a volume layer files its computed products in (projectModel.getSettings() of GhostHorizonLayer). */
class LayerProject {
    private final AbstractVolumeLayer layer;

    LayerProject(AbstractVolumeLayer layer) {
        this.layer = layer;
    }

    /**
     * Returns itself, so callers can chain getSettings().resolve(kind).
     */
    LayerProject getSettings() {
        return this;
    }

    /** The file of the layer's product of the given kind: in the project's volume folder, named by the layer and the kind. */
    File resolve(NamedRegistryItem kind) {
        // The kind's name is appended with no separator: layer "Top" and kind name "_amp" give
        // "Top_amp".
        return new File(layer.getHost().getLayer(SurveyConstants.volumes), layer.getName() + kind.name);
    }
}
