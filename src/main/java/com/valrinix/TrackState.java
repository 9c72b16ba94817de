package com.valrinix;

import com.valrinix.util.Property;
import com.valrinix.viz.ViewerSettings;

/** A track's display settings (its ViewerSettings) under the names the track builder (FitViewBuilder) sets them by. */
class TrackState {
    /** Auto-scaling: off, as the builder sets the range itself. */
    final Property loading;
    final Property enabledFlag;
    /** Stacked fills: on for the class probabilities, off for the single class curve. */
    final Property busy;
    final Property rangeHolder;

    /**
     * These fields hold the settings' own Property objects, not copies, so setting one here
     * changes the track's ViewerSettings.
     */
    TrackState(ViewerSettings settings) {
        loading = settings.autoScale;
        enabledFlag = settings.enabled;
        busy = settings.stacked;
        rangeHolder = settings.range;
    }
}
