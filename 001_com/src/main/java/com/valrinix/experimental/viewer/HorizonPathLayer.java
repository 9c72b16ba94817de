package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

/** A horizon's primary and secondary (processed) paths drawn over a view (HorizonShapeOverlay), as the map's curve path layer names its base. */
public abstract class HorizonPathLayer extends HorizonShapeOverlay {
    protected HorizonPathLayer(ViewModelBase model, Horizon horizon) {
        super(model, horizon);
    }
}
