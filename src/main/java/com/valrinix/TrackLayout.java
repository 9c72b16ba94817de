package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

/** A track column's settings as its view reads them: whether it is shown, its horizontal range and its pixel width. */
class TrackLayout {
    final ValueWrapper depthAxis;
    final ObservableValue scale, width;

    /**
     * The fields are the plot settings' own nodes; index serves as the pixel width.
     */
    TrackLayout(ViewerSettings s) {
        depthAxis = s.visible;
        scale = s.range;
        width = s.index;
    }
}
