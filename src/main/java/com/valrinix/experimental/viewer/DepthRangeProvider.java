package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Thunk;

/** The depth the map cuts the horizons at: the selection of the map's slice settings (as SampleLayerFunction reads it). */
class DepthRangeProvider extends Thunk {
    final SectionIntersector owner;

    DepthRangeProvider(SectionIntersector owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // owner.model7 must be a ViewerSettings, or this throws ClassCastException.
        return ((ViewerSettings) owner.model7).getOptions().selection.getValue();
    }
}
